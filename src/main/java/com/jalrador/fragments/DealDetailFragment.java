/*
 * Shows the detail screen for one deal. onCreateView reads category and product ids and keys from
 * the fragment arguments, shows a progress dialog and starts GetDealDetail with this fragment as
 * its ProductDetailCallBack. Productcallback keeps the first product map and runs LayoutSet, whose
 * onPostExecute fills the name, prices, description, images, stock and share message. ProductShops
 * turns the similar-deals JSON array into maps for a horizontal TwoWayView, and tapping one pushes
 * a new DealDetailFragment for that deal. The callbacks rely on the fields that onCreateView sets,
 * so they must arrive after it has run.
 */
package com.jalrador.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.control.AppPreferences;
import com.control.NetworkConnectionDetector;
import com.control.Tags;
import com.lazyload.ImageLoader;
import com.jalrador.MainActivity;
import com.jalrador.R;
import com.jalrador.adaptors.SimilarDealsAdapter;
import com.jalrador.communication.GetDealDetail;
import com.jalrador.interfaces.ProductDetailCallBack;
import com.jalrador.libs.TwoWayView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealDetailFragment extends Fragment implements
		ProductDetailCallBack {
	/**
	 * Root view inflated in onCreateView; every later findViewById in the callbacks and in
	 * LayoutSet goes through it.
	 */
	View v;
	HashMap<String, String> ProductShop;

	/**
	 * One map per similar deal, created afresh in each onCreateView and only appended to in
	 * ProductShops, so a second ProductShops call adds to the earlier entries.
	 */
	ArrayList<HashMap<String, String>> dealsList;
	HashMap<String, String> SimilarDeals;
	TextView price, description, pricetext, offertext, offerprice, ItemName;

	LinearLayout main, price_layout, Specification, Rating;
	String specificationValues;
	ProgressDialog dialog;

	ImageLoader imgLoaderOne, imgLoaderTwo;
	HashMap<String, String> pdts;
	ListView listview;
	Button compareBtn;
	ImageView img, sellerImg;
	/**
	 * Bundle keys for reading the arguments; the item click handler writes the same literal
	 * strings, so both sides must change together.
	 */
	String key = "categorykey";
	String catid = "categoryid";
	String pid = "productid";
	String pkey = "productkey";
	String shopDetails;
	String filename = "";
	NetworkConnectionDetector NetworkConnectionDetector;
	String catogery;
	JSONArray array;
	String productname;
	TextView Test;
	String categoryStr = null, categoryid = null, categorykey = null,
			productid = null, productkey = null;

	TwoWayView mListView;

	TextView stock;
	AppPreferences AppPreferences_fb;
	FragmentTransaction ft;

	public DealDetailFragment() {

	}

	/**
	 * When the system recreates a fragment it uses the no-argument constructor, so catogery is not
	 * kept across recreation; the ids travel in the arguments instead.
	 */
	public DealDetailFragment(String category) {
		catogery = category;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		AppPreferences_fb = new AppPreferences(getActivity(), "FbUserInfo");

		dealsList = new ArrayList<HashMap<String, String>>();

		v = inflater.inflate(R.layout.deal_detail, container, false);

		imgLoaderOne = new ImageLoader(getActivity());
		imgLoaderTwo = new ImageLoader(getActivity());
		main = (LinearLayout) v.findViewById(R.id.main);
		price_layout = (LinearLayout) v.findViewById(R.id.price_layout);
		// Hidden until Productcallback makes it visible, so the empty layout is not shown while
		// loading.
		main.setVisibility(View.GONE);

		NetworkConnectionDetector = new NetworkConnectionDetector(getActivity());

		Bundle args = getArguments();
		// Without arguments all four ids stay null and are passed that way to GetDealDetail.
		if (args != null) {
			categoryid = args.getString(catid);
			categorykey = args.getString(key);
			productid = args.getString(pid);
			productkey = args.getString(pkey);
		}

		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("Please Wait...");
		dialog.setIndeterminate(false);
		// Back can cancel the dialog, but a touch outside it cannot.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		mListView = (TwoWayView) v.findViewById(R.id.similarlist);
		mListView.setItemMargin(10);
		mListView.setLongClickable(true);
		mListView.setHorizontalScrollBarEnabled(false);
		mListView.setVerticalScrollBarEnabled(false);

		// GetDealDetail reports back through Productcallback, ProductSpec and ProductShops on this
		// fragment.
		GetDealDetail GetDealDetail = new GetDealDetail(this, getActivity(),
				categoryid, categorykey, productid, productkey);
		GetDealDetail.execute();

		return v;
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 110) {
			String status = data.getExtras().getString("status");
		}
	}

	@Override
	public void Productshare_url(String result) {

	}

	@Override
	public void Productcallback(ArrayList<HashMap<String, String>> ProductDetail) {

		// Each of the three callbacks dismisses only if the dialog is showing, so whichever
		// arrives first closes it and the others skip this step.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}

		main.setVisibility(View.VISIBLE);

		LinearLayout mainLayout = (LinearLayout) v.findViewById(R.id.mainLayout);
		LinearLayout TopLayout = (LinearLayout) v.findViewById(R.id.topLayout);
		listview = (ListView) v.findViewById(R.id.list);
		compareBtn = (Button) v.findViewById(R.id.compare);

		TextView pricetext = (TextView) v.findViewById(R.id.pricetext);
		TextView spectext = (TextView) v.findViewById(R.id.SpecText);
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
				"font/proxima novaR Alt.otf");

		pricetext.setTypeface(font);
		spectext.setTypeface(font);

		pdts = new HashMap<String, String>();
		// Only the first entry is used; the map created on the line above is replaced, and an
		// empty list makes get(0) throw.
		pdts = ProductDetail.get(0);
		// doInBackground returns at once, so the view work runs in onPostExecute on the main
		// thread once the current callback has returned.
		new LayoutSet().execute();

	}

	/**
	 * Empty background step whose onPostExecute binds the fields of pdts to the detail views.
	 */
	public class LayoutSet extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(Void result) {
			// A missing key makes pdts.get return null and the next call on it throw; the catch
			// prints the error and views after that point keep their inflated content.
			try {

				ItemName = (TextView) v.findViewById(R.id.ItemName);
				pricetext = (TextView) v.findViewById(R.id.pricetext);
				offertext = (TextView) v.findViewById(R.id.pricetext2);
				price = (TextView) v.findViewById(R.id.price);
				description = (TextView) v.findViewById(R.id.dealText);
				offerprice = (TextView) v.findViewById(R.id.offerprice);
				img = (ImageView) v.findViewById(R.id.itemImage);
				sellerImg = (ImageView) v.findViewById(R.id.list_image);
				stock = (TextView) v.findViewById(R.id.stock);

				productname = pdts.get("productname");
				ItemName.setText(productname);

				Typeface font = Typeface.createFromAsset(getActivity()
						.getAssets(), "font/proxima novaR Alt.otf");
				ItemName.setTypeface(font);

				price.setTypeface(font);
				offerprice.setTypeface(font);
				// An original price of "0" hides the whole price block; otherwise both prices are
				// shown with a prefix, e.g. "1499" becomes "Rs. 1499".
				if (pdts.get("originalprice").equals("0")) {
					price_layout.setVisibility(View.GONE);
				} else {
					price.setText("Rs. "
							+ pdts.get("originalprice"));

					offerprice.setText("Rs. "
							+ pdts.get("offerprice"));
				}

				description.setText(pdts.get("description"));

				// One loader per image: the product picture and the shop logo.
				imgLoaderOne.DisplayImage(pdts.get("productimage"), 1, img);
				imgLoaderTwo.DisplayImage(pdts.get("shoplogo"), 1, sellerImg);

				LinearLayout seller = (LinearLayout) v
						.findViewById(R.id.sellerLayout);

				seller.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The link is read from pdts when the seller row is tapped; the html type
						// and BROWSABLE category direct the intent to a browser.
						Uri uri = Uri.parse(pdts.get("productlinks"));
						Intent browserIntent = new Intent(
								Intent.ACTION_VIEW);
						browserIntent.setDataAndType(uri, "text/html");
						browserIntent
								.addCategory(Intent.CATEGORY_BROWSABLE);

						getActivity().startActivity(browserIntent);

					}
				});

				// Double quotes are stripped, so a value stored as "\"abc\"" becomes "abc".
				String shareresult = pdts.get("share_url").replace("\"",
						"");

				// The host activity is cast to MainActivity; any other host throws
				// ClassCastException, which the catch below takes.
				MainActivity a = (MainActivity) getActivity();
				a.SetShareMessage(shareresult,productname);


				stock.setTypeface(font);
				stock.setText(pdts.get("availability"));

				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {

					}
				});

			} catch (Exception ex) {
				System.out.println("ERROR" + ex);
			}
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			return null;

		}

	}

	/**
	 * Sets a ListView's height to the sum of its measured rows plus dividers so it can sit inside
	 * a scrolling parent. Each row is measured with the list's width and unbounded height, e.g. 3
	 * rows of 100px with a 2px divider give 300 + 2 * 2 = 304px. Nothing changes when the list has
	 * no adapter.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter != null) {
			int numberOfItems = listAdapter.getCount();
			int w = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
					View.MeasureSpec.UNSPECIFIED);
			// Get total height of all items.
			int totalItemsHeight = 0;
			View view = null;
			for (int itemPos = 0; itemPos < listAdapter.getCount(); itemPos++) {
				// The previous row view is passed back as convertView, so the adapter may reuse
				// one view for every measurement.
				view = listAdapter.getView(itemPos, view, listView);
				// Only the first row gets explicit layout params; reused views keep them for later
				// rows.
				if (itemPos == 0)
					view.setLayoutParams(new ViewGroup.LayoutParams(w,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				view.measure(w, View.MeasureSpec.UNSPECIFIED);
				totalItemsHeight += view.getMeasuredHeight();
			}

			// Get total height of all item dividers.
			int totalDividersHeight = listView.getDividerHeight()
					* (numberOfItems - 1);

			// Set list height.
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalItemsHeight + totalDividersHeight;
			listView.setLayoutParams(params);
			listView.requestLayout();
		}
	}

	@Override
	public void ProductSpec(String specification) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// The raw specification string is only stored.
		specificationValues = specification;

	}

	@SuppressWarnings("unchecked")
	@Override
	public void ProductShops(String similar) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		// Raw JSON is kept in shopDetails, and the listener below parses the same string again on
		// each click.
		shopDetails = similar;
		try {
			// Each object becomes a map of strings, with non-string values turned to text via
			// toString, e.g. 250 becomes "250". A parse error keeps the entries added so far, and
			// the adapter is still set below.
			JSONArray jsonArr = new JSONArray(similar);

			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject obj = jsonArr.getJSONObject(i);
				SimilarDeals = new HashMap<String, String>();
				Iterator<String> iter = obj.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					try {
						// JSONObject.NULL equals null, so JSON nulls are skipped
						if (!obj.get(key).equals(null)) {
							Object value = obj.get(key);

							String keyValue = value.toString();

							SimilarDeals.put(key, keyValue);

						}
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}

				dealsList.add(SimilarDeals);

			}

		} catch (JSONException e2) {

			e2.printStackTrace();
		}

		SimilarDealsAdapter menuadptor = new SimilarDealsAdapter(getActivity(),
				dealsList);
		mListView.setAdapter(menuadptor);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View child,
					int position, long id) {

				if (NetworkConnectionDetector.isConnectingToInternet()) {
					try {
						// The array is parsed from the same string as dealsList, in the same
						// order, so the clicked position selects the matching deal.
						array = new JSONArray(similar);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The new fragment gets its ids under the same keys that onCreateView reads.
					DealDetailFragment ProductDetailsFragment = new DealDetailFragment();
					Bundle args = new Bundle();

					try {

						args.putString("productid", array.getJSONObject(position).getString(
								"productid"));
						args.putString("productkey", array.getJSONObject(position).getString(
								"productkey"));
						args.putString("categoryid", array.getJSONObject(position).getString(
								"categoryid"));
						args.putString("categorykey", array.getJSONObject(position).getString(
								"categorykey"));
					} catch (JSONException e) {

						e.printStackTrace();
					}

					ProductDetailsFragment.setArguments(args);

					ft = getFragmentManager().beginTransaction();
					// add rather than replace keeps this fragment underneath, and addToBackStack
					// lets back return to it.
					ft.add(R.id.content_frame, ProductDetailsFragment);
					ft.addToBackStack("Deals");
					ft.commit();
				} else {
					// Without a connection no fragment is opened; only a toast is shown.
					Toast.makeText(getActivity(), Tags.noInternet,
							Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	/**
	 * Orders maps by the String value stored under one key, compared lexicographically, so "10"
	 * sorts before "9".
	 */
	class MapComparator implements Comparator<HashMap<String, String>> {
		private final String key;

		public MapComparator(String key) {
			this.key = key;
		}

		@Override
		public int compare(HashMap<String, String> first,
				HashMap<String, String> second) {
			// TODO: Null checking, both for maps and values
			String firstValue = first.get(key);
			String secondValue = second.get(key);
			return firstValue.compareTo(secondValue);
		}
	}
}
