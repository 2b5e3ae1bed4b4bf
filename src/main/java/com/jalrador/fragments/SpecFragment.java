/*
 * Shows a product's specifications as a sectioned list. onCreateView inflates the layout and finds
 * the ListView, which onActivityCreated then needs. onActivityCreated reads the "Specs" argument,
 * a JSON object of objects. Each top-level key becomes a section header in SpecificationAdapter,
 * and each entry of its nested object becomes a key/value row under it. getKeysFromJson and
 * collectAllTheKeys recursively gather every key name in traversal order to supply the header
 * names.
 */
package com.jalrador.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrador.R;
import com.jalrador.adaptors.SpecificationAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecFragment extends Fragment {

	FragmentTransaction ft;
	String category = "category";
	ArrayList<HashMap<String, String>> catogery1;
	String key = "categorykey";
	String catid = "categoryid";
	String filename = "";
	HashMap<String, String> Hash_Map, ProductSpec;
	ArrayList<HashMap<String, String>> productsList;
	ListView listview;
	String catogery;
	ArrayList<String> values, keys;

	public SpecFragment() {

	}

	public SpecFragment(String catogery) {
		this.catogery = catogery;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ft = getFragmentManager().beginTransaction();
		productsList = new ArrayList<HashMap<String, String>>();
		View view = inflater.inflate(R.layout.speclistview, container, false);
		listview = (ListView) view.findViewById(R.id.list);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SpecificationAdapter gridadaptor = new SpecificationAdapter(
				getActivity());
		Bundle args = getArguments();
		String specArray = null;
		if (args != null) {
			specArray = args.getString("Specs");
		}

		try {

			// getKeysFromJson returns keys at every depth, top-level keys first. Only those first
			// specObject.size() keys name sections; the nested keys are the rows within them.
			List allKeys = getKeysFromJson(specArray);
			Gson gson = new Gson();
			// If "Specs" is missing or does not parse as an object, the Throwable catch below
			// stops the loop, and the list is still given the adapter with whatever was added so
			// far.
			JsonObject specObject = gson.fromJson(specArray, JsonObject.class);

			Iterator<String> iter = allKeys.iterator();
			// Gson keeps document order for both the parsed Map and the JsonObject, so the i-th
			// key drawn from allKeys names the i-th top-level entry.
			for (int i = 0; i < specObject.size(); i++) {
				String key = iter.next();
				gridadaptor.addSectionHeaderItem(key);
				try {
					if (!specObject.get(key).equals(null)) {
						JsonElement value = specObject.get(key);
						String keyValue = value.toString();

						// The section value is turned back into text and reparsed with org.json. A
						// section whose value is not an object throws JSONException here, so its
						// header stays but gets no rows.
						JSONObject jObject = new JSONObject(keyValue);
						Iterator<String> iters = jObject.keys();
						for (int j = 0; j < jObject.length(); j++) {
							String keyword = iters.next();
							// org.json's NULL sentinel equals null, so null-valued entries add no
							// row.
							if (!jObject.get(keyword).equals(null)) {
								Object subvalue = jObject.get(keyword);
								String subkeyValue = subvalue.toString();
								gridadaptor.addItem(keyword, subkeyValue);
							}
						}

					}
				} catch (JSONException e) {

					System.out.println(e);
				}

			}

		} catch (Throwable t) {
			System.out.println(t);
		}

		// Set even after a failure, so the list always gets the adapter, possibly empty.
		listview.setAdapter(gridadaptor);
	}

	@SuppressWarnings("unchecked")
	static List getKeysFromJson(String json) throws Exception {

		Gson gson = new Gson();

		Object things = gson.fromJson(json, Object.class);

		List keys = new ArrayList();

		collectAllTheKeys(keys, things);

		return keys;

	}

	@SuppressWarnings("unchecked")
	static void collectAllTheKeys(List keys, Object o) {
		Collection values;

		if (o instanceof Map) {
			Map map = (Map) o;

			keys.addAll(map.keySet());

			values = map.values();

		} else if (o instanceof Collection) {

			values = (Collection) o;

		} else {
			return;
		}

		for (Object value : values) {

			collectAllTheKeys(keys, value);

		}

	}

}
