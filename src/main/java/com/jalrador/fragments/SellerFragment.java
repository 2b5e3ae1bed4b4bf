/*
 * Shows one seller's offer for a product, taken from a JSON array passed in the fragment
 * arguments. onCreateView parses every array element into a string map in sellerList. It then
 * picks the element at the "position" index and fills the name, formatted price, seller logo,
 * coupon block and seven key/value rows from it. The Buy button later opens that element's
 * "productlinks" in a browser, so json_obj must stay set after onCreateView returns. Capitalize is
 * a standalone word-capitalizing helper.
 */
package com.jalrador.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lazyload.ImageLoader;
import com.jalrador.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerFragment extends Fragment {

	FragmentTransaction ft;
	View view;
	String category = "category";
	String key = "categorykey";
	String catid = "categoryid";
	String filename = "";
	String position = null;
	String JSON = null;
	HashMap<String, String> Hash_Map;
	ArrayList<HashMap<String, String>> sellerList;
	HashMap<String, String> seller;
	ListView listview;
	String catogery;
	ImageLoader imgLoader;
	JSONObject json_obj;

	public SellerFragment() {

	}

	public SellerFragment(String catogery) {
		// Keeps the given string in catogery, which the shown code never reads again.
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
		sellerList = new ArrayList<HashMap<String, String>>();
		imgLoader = new ImageLoader(getActivity());

		view = inflater.inflate(R.layout.sellerdetail, container, false);
		LinearLayout couponLayout = (LinearLayout) view
				.findViewById(R.id.couponLayout);
		// Expects "position" as an integer in string form and "sellerDetails" as JSON array text.
		// Without arguments both stay null.
		Bundle args = getArguments();
		if (args != null) {
			position = args.getString("position");
			JSON = args.getString("sellerDetails");
		}

		JSONArray array = null;
		try {
			// Any parse failure here lands in the Throwable catch below, which only prints it.
			array = new JSONArray(JSON);
			Log.d("My App**", array.toString());
			for (int i = 0; i < array.length(); i++) {

				JSONObject obj = array.getJSONObject(i);

				seller = new HashMap<String, String>();

				@SuppressWarnings("unchecked")
				Iterator<String> iter = obj.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					try {
						// org.json's NULL sentinel equals null, so keys whose JSON value is null
						// are left out of the map.
						if (!obj.get(key).equals(null)) {
							String keyValue = obj.get(key).toString();
							seller.put(key, keyValue);
						}
					} catch (JSONException e) {
						// Something went wrong!
					}
				}
				// Each array element gets its own map, so sellerList keeps the array's order and
				// length.
				sellerList.add(seller);
			}
		} catch (Throwable e1) {
			System.out.println(e1);
		}

		TextView ItemName, price, couponCode, couponDesc, couponCodeText;
		TextView key1, key2, key3, key4, key5, key6, key7;
		TextView value1, value2, value3, value4, value5, value6, value7;
		ItemName = (TextView) view.findViewById(R.id.ItemName);
		price = (TextView) view.findViewById(R.id.price);
		couponCode = (TextView) view.findViewById(R.id.couponText);
		couponDesc = (TextView) view.findViewById(R.id.couponDesc);
		couponCodeText = (TextView) view.findViewById(R.id.couponToptext);
		key1 = (TextView) view.findViewById(R.id.key1);
		key2 = (TextView) view.findViewById(R.id.key2);
		key3 = (TextView) view.findViewById(R.id.key3);
		key4 = (TextView) view.findViewById(R.id.key4);
		key5 = (TextView) view.findViewById(R.id.key5);
		key6 = (TextView) view.findViewById(R.id.key6);
		key7 = (TextView) view.findViewById(R.id.key7);
		value1 = (TextView) view.findViewById(R.id.value1);
		value2 = (TextView) view.findViewById(R.id.value2);
		value3 = (TextView) view.findViewById(R.id.value3);
		value4 = (TextView) view.findViewById(R.id.value4);
		value5 = (TextView) view.findViewById(R.id.value5);
		value6 = (TextView) view.findViewById(R.id.value6);
		value7 = (TextView) view.findViewById(R.id.value7);
		Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(),
				"font/proxima novaR Alt.otf");
		value1.setTypeface(font1);
		value2.setTypeface(font1);
		value3.setTypeface(font1);
		value4.setTypeface(font1);
		value5.setTypeface(font1);
		value6.setTypeface(font1);
		value7.setTypeface(font1);
		key1.setTypeface(font1);
		key2.setTypeface(font1);
		key3.setTypeface(font1);
		key4.setTypeface(font1);
		key5.setTypeface(font1);
		key6.setTypeface(font1);
		key7.setTypeface(font1);

		Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
				"font/proxima_nova_semibold.otf");
		price.setTypeface(font);
		ItemName.setTypeface(font1);
		ImageView img = (ImageView) view.findViewById(R.id.list_image);

		try {
			// A non-numeric position throws NumberFormatException, and a missing key throws
			// JSONException. Either way every view not yet filled keeps its layout default.
			json_obj = array.getJSONObject(Integer.parseInt(position));
			ItemName.setText(json_obj.getString("productname"));
			// Groups digits by three and keeps at most two decimals, so 1234.567 prints as
			// "1,234.57" and 45999.5 as "45,999.5".
			NumberFormat formatter = new DecimalFormat("###,###,###.##");

			// Parsing happens before the "0" test, so a non-numeric price aborts the fill even
			// though it would never be formatted.
			double temp = Double.parseDouble(json_obj.getString("price"));

			// Only the exact string "0" counts as unavailable, so "0.0" is shown as "Rs. 0".
			if (json_obj.getString("price").equals("0")) {
				price.setText("Price Not Available");
			} else {
				price.setText("Rs. " + formatter.format(temp));

			}
			imgLoader.DisplayImage(json_obj.getString("sellerlogo"), 1,
					img);
			couponCode.setText(json_obj.getString("ccode"));
			couponDesc.setText(json_obj.getString("disc"));
			// The coupon block appears only when both coupon_status and offer are "1". Otherwise
			// the alternate top text is shown instead.
			if (json_obj.getString("coupon_status").equals("1")
					&& json_obj.getString("offer").equals("1")) {
				couponLayout.setVisibility(View.VISIBLE);
				couponCodeText.setVisibility(View.GONE);
			} else {
				couponLayout.setVisibility(View.GONE);
				couponCodeText.setVisibility(View.VISIBLE);
			}

			String emi = json_obj.getString("emi");
			String cod = json_obj.getString("cod");
			String availability = json_obj.getString("availability");
			String warranty = json_obj.getString("warranty");
			String shipping = json_obj.getString("shipping");
			// key1 is the only label set from code; key2 to key7 are not given text here.
			key1.setText("EMI");
			value1.setText(emi);
			value2.setText(availability);
			// The match is case-sensitive, so "In Stock" turns green while "in stock" or "Out of
			// Stock" turns red.
			if (availability.contains("In")) {
				value2.setTextColor(Color.GREEN);
			} else {
				value2.setTextColor(Color.RED);

			}
			// optString gives an empty string for a missing key, so a missing or empty colorname
			// both show "NA".
			if (json_obj.optString("colorname") == null
					|| json_obj.optString("colorname").isEmpty())
				value3.setText("NA");
			else
				value3.setText(json_obj.getString("colorname"));
			value4.setText(json_obj.getString("deliverytime"));
			value5.setText(warranty);
			value6.setText(cod);
			value7.setText(shipping);
			Button buy = (Button) view.findViewById(R.id.buy);
			buy.setTypeface(font1);
			buy.setOnClickListener(new View.OnClickListener() {

				// Reads json_obj when clicked, not when the listener was created, so it uses
				// whatever element the field holds at that time.
				@Override
				public void onClick(View v) {
					try {
						Uri uri = Uri.parse(json_obj.getString("productlinks"));
						Intent browserIntent = new Intent(
								Intent.ACTION_VIEW);
						// Pairs the link with a text/html type and the BROWSABLE category so the
						// view intent goes to an app that handles web pages.
						browserIntent.setDataAndType(uri, "text/html");
						browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
						getActivity().startActivity(browserIntent);
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
				}

			});

		} catch (NumberFormatException e1) {
			
			e1.printStackTrace();
		} catch (JSONException e1) {
			
			e1.printStackTrace();
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Splits on single spaces, trims each piece, uppercases its first character and appends a
	 * space after every piece. For example, "red apple" becomes "Red Apple " with a trailing
	 * space.
	 */
	public String Capitalize(String word) {
		StringBuffer res = new StringBuffer();

		String[] strArr = word.split(" ");
		for (String str : strArr) {
			char[] stringArray = str.trim().toCharArray();
			// empty tokens come from repeated or leading spaces
			if (stringArray.length > 0) {
				stringArray[0] = Character.toUpperCase(stringArray[0]);
			}
			str = new String(stringArray);

			res.append(str).append(" ");
		}
		return res.toString();
	}
}
