/*
 * Runs a product search screen that returns the chosen product to the activity that started it.
 * Each text change while online either clears the list, when the box is empty, or submits a
 * GetCategorySearchList task to ThreadPoolManager with the text and the caller's "categoryid" and
 * "categorykey" extras. Productcallback receives the results, stores them in Searchresult and
 * lists their product names. Tapping a row reads the same index of Searchresult and hands its
 * fields back through setResult before finishing.
 */
package com.jalrador.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.control.NetworkConnectionDetector;
import com.control.Tags;
import com.jalrador.R;
import com.jalrador.communication.GetCategorySearchList;
import com.jalrador.control.ThreadPoolManager;
import com.jalrador.interfaces.SearchListCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchFragment extends SherlockFragmentActivity implements
		SearchListCallBack {
	private AutoCompleteTextView autoComplete;
	private ListView list;
	private ArrayAdapter<String> adapter;
	String category = "category";

	String key = "categorykey";
	String catid = "categoryid";

	NetworkConnectionDetector NetworkConnectionDetector;
	/**
	 * Holds the latest non-empty result set, in the same order as the rows shown in the list, so a
	 * row position indexes straight into it.
	 */
	ArrayList<HashMap<String, String>> Searchresult = new ArrayList<HashMap<String, String>>();

	public SearchFragment() {

	}

	public SearchFragment(String catogery) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.searchview);
		autoComplete = (AutoCompleteTextView) findViewById(R.id.autoComplete);
		NetworkConnectionDetector = new NetworkConnectionDetector(
				getApplicationContext());
		// Lets the text view react from the first typed character.
		autoComplete.setThreshold(1);
		// action bar
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// A transparent color as the icon leaves the action bar with no visible logo next to the
		// title.
		getSupportActionBar().setIcon(android.R.color.transparent);
		SpannableString s = new SpannableString(" PDI");
		s.setSpan(new TypefaceSpan("font/proxima novaR Alt.otf"), 0,
				s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		getSupportActionBar().setTitle(s);
		list = (ListView) findViewById(R.id.list_view);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row position maps to Searchresult because Productcallback fills both from one
				// products list in one pass, in the same order.
				Intent returnIntent = new Intent();
				returnIntent.putExtra("categoryid",
						Searchresult.get(position).get(
								Tags.PRODUCTTAG_CATGORY_ID));
				returnIntent.putExtra("categorykey",
						Searchresult.get(position).get(
								Tags.PRODUCTTAG_CATGORY_KEY));
				returnIntent.putExtra("productid", Searchresult.get(position)
						.get("pid"));
				returnIntent.putExtra("productimage", Searchresult
						.get(position).get("productimage"));
				returnIntent.putExtra("productname", Searchresult
						.get(position).get("productname"));
				returnIntent.putExtra("tagprice", Searchresult.get(position)
						.get("price"));

				// Echoes the caller's "click" extra back unchanged, which needs the launching
				// intent to carry extras.
				returnIntent.putExtra("click", getIntent().getExtras()
						.getString("click"));

				returnIntent.putExtra("productkey", Searchresult
						.get(position).get(Tags.PRODUCTTAG_PRODUCT_KEY));
				setResult(RESULT_OK, returnIntent);
				finish();
			}

		});

		autoComplete.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Offline typing sends no request and leaves the current list as it is.
				if (NetworkConnectionDetector.isConnectingToInternet()) {
					String catid = getIntent().getExtras().getString(
							"categoryid");

					String catKey = getIntent().getExtras().getString(
							"categorykey");
					// Clearing the box empties the list with a fresh empty adapter instead of
					// searching for an empty string.
					if (autoComplete.getText().toString().length() == 0) {
						String[] strArr = {};
						adapter = new ArrayAdapter<String>(
								getApplicationContext(), R.layout.list_item,
								R.id.lblListItem, strArr);
						list.setAdapter(adapter);
					} else {

						// Each request's answer is shown only while the box still holds the text
						// it was asked for, so a late answer for an earlier text is dropped.
						final String text = autoComplete.getText().toString();
						GetCategorySearchList GetCategorySearchList = new GetCategorySearchList(
								new SearchListCallBack() {
									public void Productcallback(ArrayList<HashMap<String, String>> products) {
										if (text.equals(autoComplete.getText().toString())) {
											SearchFragment.this.Productcallback(products);
										}
									}
								}, getApplicationContext(),
								text, catid, catKey);
						// Each submitted task is named from a fixed prefix plus the current text,
						// so different texts give different names.
						ThreadPoolManager.getinstance().createthread(
								GetCategorySearchList,
								"KEY1_" + autoComplete.getText().toString());
					}
				}

			}

		});
	}

	/**
	 * A non-empty result while the box has text replaces Searchresult and relists the names. A
	 * non-empty result that arrives after the box was cleared changes nothing. An empty result
	 * clears the rows but keeps the old Searchresult. For example, two products named "A" and "B"
	 * give the rows ["A", "B"].
	 */
	@Override
	public void Productcallback(ArrayList<HashMap<String, String>> products) {
		if (products.size() > 0) {
			if (autoComplete.getText().toString().length() > 0) {
				// One slot per product, filled in order with each map's "productname" value.
				String[] strar = new String[products.size()];

				int i = 0;
				Searchresult.clear();
				Searchresult.addAll(products);
				for (HashMap<String, String> item : products) {

					for (Map.Entry<String, String> mapEntry : item.entrySet()) {
						String key = mapEntry.getKey();
						String value = mapEntry.getValue();
						if (key.equals("productname")) {
							strar[i] = value;
							i++;
						}

					}
				}

				adapter = new ArrayAdapter<String>(SearchFragment.this,
						R.layout.list_item, R.id.lblListItem, strar);
				list.setAdapter(adapter);
			}
		} else {
			String[] strar = {};
			adapter = new ArrayAdapter<String>(SearchFragment.this,
					R.layout.list_item, R.id.lblListItem, strar);
			list.setAdapter(adapter);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Finishing without setResult gives the caller RESULT_CANCELED.
			finish();
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

}
