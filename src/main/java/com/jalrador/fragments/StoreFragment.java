/*
 * Shows a grid of stores and opens a coupon or detail screen for the tapped store. onCreateView
 * builds the views, shows a blocking progress dialog and reads optional arguments.
 * onActivityCreated wraps productsList in the grid adapter and starts GetCouponsStoreList, which
 * reports back through CouponHomeCallBack; that method replaces the list's contents and closes the
 * dialog. Productcallback appends products and runs LayoutSet, which refreshes the grid and swaps
 * the item-click target. Reaching the scroll end shows the footer for three seconds, and mAdapter
 * turns filter JSON held in filterList into one button per filter.
 */
package com.jalrador.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrador.MainActivity;
import com.jalrador.R;
import com.jalrador.adaptors.GridOfStoreListAdapter;
import com.jalrador.communication.GetCouponsStoreList;
import com.jalrador.interfaces.CouponHomeCallBack;
import com.jalrador.interfaces.ProductFilterCallBack;
import com.jalrador.interfaces.ProductListCallBack;
import com.jalrador.interfaces.ScrollViewListener;
import com.jalrador.libs.ExpandableHeightGridView;
import com.jalrador.libs.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreFragment extends Fragment implements
		ProductListCallBack, ProductFilterCallBack, ScrollViewListener,
		CouponHomeCallBack {
	ExpandableHeightGridView gridview;
	ArrayList<HashMap<String, String>> productsList;
	View view;
	GridOfStoreListAdapter gridadaptor;
	/**
	 * These three hold Bundle key names, not values; onCreateView reads subCatId, categoryid and
	 * categorykey from the arguments under these keys.
	 */
	String category = "smid";
	String key = "categorykey";
	String catid = "categoryid";
	String filename = "";
	FragmentTransaction ft;
	/**
	 * Used as the delay before onScrollEnded re-opens its footer latch.
	 */
	private static final int SPLASH_DURATION = 3000; // 3 seconds
	boolean userScrolled = true;
	boolean mIsLoadingMore = false;
	JSONArray array, arr = null;
	List<String> list;
	private int visibleThreshold = 20;
	private int currentPage = 0;
	/**
	 * Productcallback sets this to 1 when it receives a non-null list and to 0 otherwise;
	 * LayoutSet.onPreExecute reads it to pick between re-setting the adapter and notifying it.
	 */
	private int loadmore = 0;
	private LinearLayout mFooterView;
	private TextView mProgressBarLoadMore;
	LinearLayout footer;
	int filterposition;
	String selectedId;
	ArrayList<HashMap<String, String>> filterList;
	HashMap<String, String> filterData;
	ArrayList<HashMap<String, String>> filterArray;
	ArrayList<HashMap<String, String>> catogery1;
	String optionValue, filterFinal, filterTemp;
	ProgressDialog dialog;
	public StoreFragment() {

	}

	public StoreFragment(String catogery) {
		this.catogery = catogery;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The lists are rebuilt each time the view is created. The adapter made in
		// onActivityCreated keeps this same productsList instance, so later callbacks change it in
		// place rather than assigning a new list.
		productsList = new ArrayList<HashMap<String, String>>();
		filterList = new ArrayList<HashMap<String, String>>();
		filterList = new ArrayList<HashMap<String, String>>();
		filterArray = new ArrayList<HashMap<String, String>>();
		view = inflater.inflate(R.layout.store_list, container, false);
		gridview = (ExpandableHeightGridView) view.findViewById(R.id.gridlist);
		gridview.setExpanded(true);
		// The dialog stays up until CouponHomeCallBack dismisses it, or the screen is destroyed.
		dialog = ProgressDialog.show(getActivity(), "Loading...",
				"Please wait...", true);
		footer = (LinearLayout) view.findViewById(R.id.footer);

		scroll = (ObservableScrollView) view.findViewById(R.id.scroll);

		// Arguments are optional; without them subCatId, categoryid and categorykey stay null.
		Bundle args = getArguments();
		if (args != null) {
			subCatId = args.getString(category);
			categoryid = args.getString(catid);
			categorykey = args.getString(key);
		}
		
		// Set Scroll Listener
		scroll.setScrollViewListener(this);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		//create ListView  
		gridadaptor = new GridOfStoreListAdapter(
				getActivity(), productsList);
		gridview.setAdapter(gridadaptor);
		
		// The task is started only after gridadaptor exists, because its reply in
		// CouponHomeCallBack calls notifyDataSetChanged on it.
		GetCouponsStoreList getCouponsTask = new GetCouponsStoreList(StoreFragment.this, getActivity());
		getCouponsTask.execute();
				//set on ItemClick
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				Log.d("CATID", "" + productsList.get(position).get("categorykey"));

				CouponListFragment fragment = new CouponListFragment();
				Bundle args = new Bundle();
				args.putString("storename", productsList.get(position).get("storename"));
				fragment.setArguments(args);
				// add rather than replace keeps the store grid underneath, and the back-stack
				// entry lets Back return to it.
				ft = getFragmentManager().beginTransaction();
				ft.add(R.id.content_frame, fragment);
				ft.addToBackStack("StoreList");
				ft.commit();
			}
		});

	}

	@Override
	public void onDestroy() {
		// A request still running when the screen goes keeps its dialog up; it is closed here.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void Productcallback(ArrayList<HashMap<String, String>> products,
			String message, String pagetitle, String sharemsg) {
		// Quotes are stripped from the share message and the page title; both must be non-null or
		// replace throws.
		String shareresult = sharemsg.replace("\"","");
		MainActivity activity = (MainActivity) getActivity();
		// A reply that arrives after the user left the screen finds no activity.
		if (activity != null)
			activity.SetShareMessage(shareresult, pagetitle.replace("\"", ""));
		// A null list means nothing more arrived. A non-null list is appended, so repeated calls
		// accumulate rows.
		if (products != null) {
			productsList.addAll(products);
			loadmore = 1;
			new LayoutSet().execute();
		} else {
			loadmore = 0;

		}
	}

	/**
	 * onPreExecute runs before doInBackground, and both of its branches set num back to 1,
	 * re-opening the footer latch in onScrollEnded.
	 */
	public class LayoutSet extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			super.onPreExecute();

			if (loadmore == 1) {
				// update ListView

				gridview.setAdapter(gridadaptor);
				num = 1;
			} else {
				gridadaptor.notifyDataSetChanged();
				num = 1;

			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				// grid item on click
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> a, View v,
                                            int position, long id) {

						DetailFragment fragment = new DetailFragment();
						Bundle args = new Bundle();
						// Values come straight from the row map, so a missing key passes null in
						// the arguments.
						args.putString("categoryid", productsList.get(position)
								.get("categoryid"));
						args.putString("categorykey", productsList.get(position)
								.get("categorykey"));
						args.putString("productid", productsList.get(position)
								.get("productid"));
						args.putString("productkey", productsList.get(position)
								.get("productkey"));

						fragment.setArguments(args);

						ft = getFragmentManager().beginTransaction();
						ft.add(R.id.content_frame, fragment);
						
						ft.addToBackStack("ProductList");
						ft.commit();
					}
				});
			} catch (Exception e) {
				System.out.println(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

		}
	}

	@Override
	public void Productfiltercallback(ArrayList<HashMap<String, String>> products) {
		// The contents are replaced in place because mAdapter reads filterList.get(0) on every
		// getCount.
		filterList.clear();
		filterList.addAll(products);
	}

	ObservableScrollView scroll;
	int num = 1;

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
		// diff is the distance from the visible bottom to the end of the content: content bottom
		// 1500, height 800, scrollY 700 gives 0, meaning scrolled to the end.
		View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
		int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
				.getScrollY()));

	}

	public void onScrollEnded(ObservableScrollView scrollView, int x, int y,
                              int oldx, int oldy) {
		// num works as a latch: 1 means the footer may be shown, 0 means it is blocked for
		// SPLASH_DURATION (3000 ms) after each show. The store list has no further page to load,
		// so the footer is hidden again when the latch re-opens.
		switch (num) {
		// With the latch closed, further scroll-end events within the three seconds do nothing.
		case 0:
			num = 0;
			break;
		case 1:
			showProgress();
			num = 0;
			// re-enable after a delay
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
				
					num = 1;
					hideProgress();

				}
			}, SPLASH_DURATION);

			break;

		default:
			break;
		}

	}

	public void showProgress() {
		footer.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		footer.setVisibility(View.GONE);
	}

	@Override
	public void OnError() {

	}

	String subCatId = null, categoryid = null, categorykey = null;
	@Override
	public void CouponHomeCallBack(ArrayList<HashMap<String, String>> store, ArrayList<HashMap<String, String>> category) {
		// The dialog is closed before the list is touched; store must be non-null for addAll, and
		// the category list is not read here.
		if (dialog.isShowing()){
			dialog.dismiss();
		}
		productsList.clear();
		productsList.addAll(store);
		gridadaptor.notifyDataSetChanged();
	}
	/**
	 * Builds one button per filter named in the first filterList entry's "filteritems" JSON array;
	 * arr and list are shared with the click handlers below.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {

		private View.OnClickListener mOnButtonClicked = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};

		@Override
		public int getCount() {
			try {
				// The JSON is parsed again on every call. If parsing fails, arr keeps whatever
				// value it held before.
				arr = new JSONArray(filterList.get(0).get("filteritems"));
				list = new ArrayList<String>();
				for (int i = 0; i < arr.length(); i++) {
					list.add(arr.getJSONObject(i).getString("filtername"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return arr.length();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			view = LayoutInflater.from(viewgroup.getContext()).inflate(
					R.layout.viewitem, null);
			Button clickbutton = (Button) view.findViewById(R.id.clickbutton);
			clickbutton.setOnClickListener(mOnButtonClicked);
			// The row index in the tag lets the click handler find its filter in arr.
			clickbutton.setTag(i);
			// This replaces the mOnButtonClicked listener set just above, so only this one runs.
			clickbutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						filterArray.clear();
						
						filterposition = (Integer) v.getTag();
						String value = arr.getJSONObject(filterposition)
								.getString("filtervalues");

						// The text "null" marks a filter with no values, which leaves filterArray
						// empty after the clear.
						if (!value.equals("null")) {
							try {
								array = new JSONArray(value);
								for (int j = 0; j < array.length(); j++) {
									JSONObject colorjsonobject = array
											.getJSONObject(j);
									filterData = new HashMap<String, String>();
									// Each value object is flattened into a string map; JSON null
									// values are skipped and others go through toString, so
									// {"id":5,"name":"Red"} gives id "5" and name "Red".
									Iterator<String> iter = colorjsonobject
											.keys();
									while (iter.hasNext()) {
										String key = iter.next();
										try {
											if (!colorjsonobject.get(key)
													.equals(null)) {
												Object jsonvalue = colorjsonobject
														.get(key);
												String convertValue = jsonvalue
														.toString();
												filterData.put(key, convertValue);

											}
										} catch (JSONException e) {
											// skip keys that cannot be read
										}
									}

									filterArray.add(filterData);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});

			try {
				// The button label is the filter's name at this row.
				String filters = arr.getJSONObject(i).getString("filtername");
				clickbutton.setText(filters);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return view;
		}
	};

	String catogery;

}
