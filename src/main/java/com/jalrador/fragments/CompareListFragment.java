/*
 * Shows a paged list of ready-made product comparisons for one category, with a header holding two
 * slots where the user picks products to compare. GetCompareList fetches each page and reports
 * back through Productcallback, which appends the rows to productsList and runs LayoutSet to
 * attach or refresh the adapter. onScroll asks for the next page once the list bottom is reached,
 * using num and preLast so that only one request is out at a time. Picking products goes out to a
 * search screen and comes back through onActivityResult; once both slots hold different products,
 * or a list row is tapped, CompareResultFragment is pushed onto the back stack.
 */
package com.jalrador.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.control.NetworkConnectionDetector;
import com.lazyload.ImageLoader;
import com.jalrador.MainActivity;
import com.jalrador.R;
import com.jalrador.adaptors.CompareListAdapter;
import com.jalrador.communication.GetCompareList;
import com.jalrador.interfaces.ProductListCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class CompareListFragment extends Fragment implements ProductListCallBack, AbsListView.OnScrollListener {
	
	String category = "category";
	String key = "categorykey";
	String filename ="";
	/**
	 * Request code for the search screen; onActivityResult acts only on results carrying it.
	 */
	int COMPAREID = 10;
	JSONArray arr = null, array;
	String catId,catKey;
	String categoryStr = null;
	String categoryid = null;
	String categorykey = null;
	String mTitleName="";
	/**
	 * The two header slots: a null id means the slot is empty and may take the next result for it.
	 */
	String mProductIdOne = null;
	String mProductKeyOne = null;
	String mProductIdTwo = null;
	String mProductKeyTwo = null;
	
	ListView mComparelistview;
	View view,header;
	ProgressDialog dialog;
	ImageLoader imgLoaderOne, imgLoaderTwo;
	ImageView productImageOne,productImageTwo;
	Button closeBtnOne, closeBtnTwo;
	TextView productNameOne,productNameTwo, comparePhones,popular;
	CompareListAdapter compareadaptor;
	ArrayList<HashMap<String, String>> productsList;
	ArrayList<HashMap<String, String>> filterList;
	ArrayList<HashMap<String, String>> filterArray;
	FragmentTransaction ft;
	HashMap<String, String> filterData;
	List<String> list;
	LinearLayout footer;
	
	
	private int visibleThreshold = 20;
	/**
	 * currentPage is the page last requested; loadmore is 1 until the first reply arrives, and
	 * chooses between setting the adapter and notifying it.
	 */
	private int currentPage = 1;
	private int loadmore = 1;
	/**
	 * num is 1 only while a laid-out page allows the next request; onScroll sets it back to 0 when
	 * it sends one.
	 */
	int num=0;
	/**
	 * The item count at which the last page request was sent, so staying at the same bottom does
	 * not request again.
	 */
	int preLast;
	int filterposition;
	
	NetworkConnectionDetector NetworkConnectionDetector;

	String catogery;

	/**
	 * The framework recreates fragments through the no-argument constructor, so it must stay.
	 */
	public CompareListFragment() {
	}
	public CompareListFragment(String catogery) {
		this.catogery = catogery;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("================CompareListFragment");
		// The lists are rebuilt each time the view is created, so a recreated view starts empty
		// and loads from page 1 again.
		productsList = new ArrayList<HashMap<String, String>>();
		filterList = new ArrayList<HashMap<String, String>>();
		filterArray = new ArrayList<HashMap<String, String>>();
		
		view = inflater.inflate(R.layout.compare_item_list, container, false);
		header=inflater.inflate(R.layout.compare_select_cell, null);
		footer  = (LinearLayout)view.findViewById(R.id.footer);
		NetworkConnectionDetector = new NetworkConnectionDetector(
				getActivity());
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("Please Wait...");
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		// Stays up until the first Productcallback closes it, or until onDestroy.
		dialog.show();
		// Paging state is reset here because the fragment instance can outlive its view.
		currentPage = 1;
		loadmore = 1;
		num=0;
		
		imgLoaderOne = new ImageLoader(getActivity());
		imgLoaderTwo = new ImageLoader(getActivity());
		productImageOne = (ImageView)header.findViewById(R.id.image1);
		productImageTwo = (ImageView)header.findViewById(R.id.image2);
		productNameOne = (TextView)header.findViewById(R.id.pdtname1);
		productNameTwo = (TextView)header.findViewById(R.id.pdtname2);
		comparePhones = (TextView)header.findViewById(R.id.ItemName);
		popular = (TextView)header.findViewById(R.id.ItemName2);
		
		Bundle args = getArguments();
		if(args != null){
			catId = args.getString("categoryid"); 
			catKey = args.getString("categorykey");
			mTitleName = args.getString("title");
			// Capitalises the first letter of the title, e.g. "phones" gives "Compare Phones".
			comparePhones.setText("Compare "+mTitleName.substring(0, 1).toUpperCase()+mTitleName.substring(1));
		}
		Typeface tfroman=Typeface.createFromAsset(getActivity().getAssets(),"font/proxima novaR Alt.otf");
		Typeface tfbold=Typeface.createFromAsset(getActivity().getAssets(),"font/proxima_nova_semibold.otf");
		productNameOne.setTypeface(tfroman);
		productNameTwo.setTypeface(tfroman);
		comparePhones.setTypeface(tfbold);
		popular.setTypeface(tfbold);
		closeBtnOne = (Button) header.findViewById(R.id.close1);
		closeBtnTwo = (Button) header.findViewById(R.id.close2);
		
		productImageOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the id lets onActivityResult fill this slot; the "click" extra comes
				// back with the result and tells which slot it is for.
				mProductIdOne = null;
				Intent myIntent = new Intent(getActivity(), SearchFragment.class);
				myIntent.putExtra("categoryid", catId);
				myIntent.putExtra("categorykey", catKey);
				myIntent.putExtra("click", "1");
				startActivityForResult(myIntent, COMPAREID);
			}
		});
		productImageTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mProductIdTwo = null;
				Intent myIntent = new Intent(getActivity(), SearchFragment.class);
				myIntent.putExtra("categoryid", catId);
				myIntent.putExtra("categorykey", catKey);
				myIntent.putExtra("click", "2");
				startActivityForResult(myIntent, COMPAREID);	
			}
		});
		closeBtnOne.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the id is cleared; the old key stays but is overwritten when the slot is
				// filled again.
				mProductIdOne = null;
				productImageOne.setImageResource(R.drawable.add_compare);
				closeBtnOne.setVisibility(View.GONE);
			}
		});
		closeBtnTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mProductIdTwo = null;
				productImageTwo.setImageResource(R.drawable.add_compare);
				closeBtnTwo.setVisibility(View.GONE);
			}
		});
		
		mComparelistview = (ListView)view.findViewById(R.id.list);
		// The header goes in before LayoutSet sets the adapter, since older ListView versions
		// accept headers only before an adapter is set.
		mComparelistview.addHeaderView(header);
		footer.setVisibility(View.GONE);
		mComparelistview.setOnScrollListener(this);
		// The adapter holds the same productsList that Productcallback appends to, so
		// notifyDataSetChanged is enough to show new pages.
		compareadaptor = new CompareListAdapter(getActivity(), productsList);
		GetCompareList GetCompareList = new GetCompareList(this,currentPage,catId,catKey, getActivity());
		GetCompareList.execute();
		
		return view;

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
		// A result fills a slot only if that slot is empty and its "click" value matches, so a
		// result meant for slot two never lands in slot one.
		if(requestCode == COMPAREID){
			 if (resultCode == getActivity().RESULT_OK) {
				 if (mProductIdOne == null && data.getStringExtra("click").equals("1")) {	
					mProductIdOne = data.getStringExtra("productid");
					mProductKeyOne = data.getStringExtra("productkey");
					
					if(mProductIdTwo == null) {
						imgLoaderOne.DisplayImage(data.getStringExtra("productimage"), 1, productImageOne);
						closeBtnOne.setVisibility(View.VISIBLE);
					}else {
						// If the other slot already holds the same id, e.g. both "42", this slot
						// is emptied again and a toast is shown.
						if (!mProductIdOne.equals(mProductIdTwo)) {
							imgLoaderOne.DisplayImage(data.getStringExtra("productimage"), 1, productImageOne);
							closeBtnOne.setVisibility(View.VISIBLE);
						}else {
							mProductIdOne = null;
							productImageOne.setImageResource(R.drawable.add_compare);
							closeBtnOne.setVisibility(View.GONE);
							Toast.makeText(getActivity(), "Same Products Cant be Compare", Toast.LENGTH_SHORT).show();
						}
					}
				}
				 if (mProductIdTwo == null && data.getStringExtra("click").equals("2")) {
					 mProductIdTwo = data.getStringExtra("productid");
					 mProductKeyTwo = data.getStringExtra("productkey");
					 if (mProductIdOne == null) {
						 imgLoaderTwo.DisplayImage(data.getStringExtra("productimage"), 1, productImageTwo);
						 closeBtnTwo.setVisibility(View.VISIBLE);
					 }else {
							if (!mProductIdOne.equals(mProductIdTwo)) {
								imgLoaderTwo.DisplayImage(data.getStringExtra("productimage"), 1, productImageTwo);
								closeBtnTwo.setVisibility(View.VISIBLE);
							}else {
								mProductIdTwo = null;
								productImageTwo.setImageResource(R.drawable.add_compare);
								closeBtnTwo.setVisibility(View.GONE);
								Toast.makeText(getActivity(), "Same Products Cant be Compare", Toast.LENGTH_SHORT).show();
							}
					 }
				 }
				 // Both slots filled with different ids opens the result screen; it is added over
				 // content_frame and put on the back stack, so Back returns here with the slots
				 // kept.
				 if(mProductIdOne != null && mProductIdTwo != null){
					 if (mProductIdOne.equals(mProductIdTwo)) {
						 Toast.makeText(getActivity(), "Same Products Cant be Compare", Toast.LENGTH_SHORT).show();	
					 }else{
						CompareResultFragment fragment = new CompareResultFragment();
 						Bundle args = new Bundle();
 						args.putString("categoryid", catId);
 						args.putString("categorykey", catKey);
 						args.putString("productid", mProductIdOne);
 						args.putString("productkey", mProductKeyOne);
 						
						args.putString("productid2", mProductIdTwo);
						args.putString("productkey2", mProductKeyTwo);
						args.putString("title", mTitleName);
	 					fragment.setArguments(args);
 						ft = getFragmentManager().beginTransaction();
 						ft.add(R.id.content_frame, fragment,
 								null);
 						ft.addToBackStack(null);
 						ft.commit();
					}
				 }
			 }
		}
	}
	
	/**
	 * Runs after each page arrives: onPreExecute works on the main thread, sets the adapter on the
	 * first page, notifies it on later ones, and sets num to 1 to allow the next page request.
	 */
	public class LayoutSet extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loadmore == 1) {
				mComparelistview.setAdapter(compareadaptor);
				num=1;
			} else {
				compareadaptor.notifyDataSetChanged();
				num=1;
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Set again for each page; every click reads productsList as it is at that moment.
				mComparelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View child,
							int position, long id) {
						// position 0 is the header view
						if (position > 0) {
							CompareResultFragment fragment = new CompareResultFragment();
							Bundle args = new Bundle();
							args.putString("categoryid", catId);
							args.putString("categorykey", catKey);
							// Rows are shifted by one because of the header, so position 3 reads
							// productsList index 2. Each row carries both products, as
							// productid/productkey and productid1/productkey1.
							args.putString("productid", productsList.get(position - 1).get("productid"));
							args.putString("title", mTitleName);
							args.putString("productkey", productsList.get(position - 1).get("productkey"));
							
							args.putString("productid2", productsList.get(position - 1).get("productid1"));
							args.putString("productkey2", productsList.get(position - 1).get("productkey1"));
							
							fragment.setArguments(args);
							ft = getFragmentManager().beginTransaction();
							ft.add(R.id.content_frame, fragment,
									null);
							ft.addToBackStack(null);
							ft.commit();
						}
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
			// The footer spinner shown by showProgress for a page load is hidden once the page is
			// laid out, on the main thread, since only that thread may change a shown view.
			hideProgress();
		}


	}

	@Override
	public void Productcallback(ArrayList<HashMap<String, String>> products,
			String message, String pagetitle,String sharemsg) {
	          // Double quotes are stripped from the share text and title before they reach the
	          // activity.
	          String shareresult=sharemsg.replace("\"", "");
	          MainActivity activity=(MainActivity)getActivity();
	          // A reply that arrives after the user left the screen finds no activity.
	          if (activity != null)
	              activity.SetShareMessage(shareresult, pagetitle.replace("\"", ""));
			  if (dialog.isShowing()) {
				dialog.dismiss();
			  }
			  // Rows are appended, not replaced, so pages build up in order; loadmore 0 makes
			  // later LayoutSet runs notify the adapter.
			  if (products != null) {
				  productsList.addAll(products);
				  LayoutSet LayoutSet = new LayoutSet();
					LayoutSet.execute();
				loadmore = 0;
			      } else {
		     	// With no products, LayoutSet does not run and num stays 0, so scrolling asks for
		     	// no more pages.
		     	loadmore = 0;
			     }
		
	}

	@Override
	public void OnError() {
		
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header. Example: first visible 3, visible count 7, total 10
		// gives lastItem 10, so the bottom is reached and page currentPage+1 is requested.
		int lastItem = firstVisibleItem + visibleItemCount;
		if (lastItem == totalItemCount) {
			if(num == 1){
			// After a page is added the total grows, e.g. to 30, so the next bottom differs from
			// preLast and may request again.
			if (preLast != lastItem) { // to avoid multiple calls for last item
				showProgress();
				currentPage = currentPage + 1;
				GetCompareList GetCompareList = new GetCompareList(this,currentPage,catId,catKey, getActivity());
				GetCompareList.execute();
				num = 0;
				preLast = lastItem;
			  }
		   	}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	/**
	 * The footer spinner marks a page load in progress; hideProgress hides it once LayoutSet
	 * finishes.
	 */
	public void showProgress() {
		footer.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		footer.setVisibility(View.GONE);
	}

}
