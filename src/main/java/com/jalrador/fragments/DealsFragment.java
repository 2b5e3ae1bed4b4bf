/*
 * Shows a paged, staggered grid of deals, with a horizontal strip of category buttons above it. On
 * view creation a GetDealsType task starts with this fragment as its callback. When
 * Productfiltercallback gets the category list, it binds the strip adapter and calls assign(0) to
 * load all deals. assign and onScroll start GetDealsItems tasks that share productsList with the
 * grid adapter. Productcallback then merges each reply, and loadmoreFilter decides whether the
 * reply replaces the list or is appended to it. The JSONArray arr is parsed by the strip adapter
 * and read by assign, so strip position p maps to arr index p - 1.
 */
package com.jalrador.fragments;

import android.app.Activity;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.control.HorizontalListView;
import com.control.NetworkConnectionDetector;
import com.control.Tags;
import com.etsy.android.grid.StaggeredGridView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrador.MainActivity;
import com.jalrador.R;
import com.jalrador.adaptors.GridOfDealsListAdapter;
import com.jalrador.communication.GetDealsItems;
import com.jalrador.communication.GetDealsType;
import com.jalrador.interfaces.ActivityCommunicator;
import com.jalrador.interfaces.FilterOptionSelectCallBack;
import com.jalrador.interfaces.ProductFilterCallBack;
import com.jalrador.interfaces.ProductFilterOptionCallBack;
import com.jalrador.interfaces.ProductFilterResultCallBack;
import com.jalrador.interfaces.ProductListCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as the callback target of its own background tasks and as the grid's scroll listener, so
 * all list state lives in fields that each reply updates.
 */
public class DealsFragment extends Fragment implements ProductListCallBack,
		ProductFilterCallBack, ProductFilterResultCallBack,
		ProductFilterOptionCallBack, FilterOptionSelectCallBack,
		AbsListView.OnScrollListener {
	/**
	 * footer is the loading row below the grid; showProgress makes it visible while the next page
	 * loads.
	 */
	View view, footer;
	
	StaggeredGridView mGridView;  
	HorizontalListView listview;
	GridOfDealsListAdapter gridadaptor;
	ProgressBar mProgBar;
	List<String> list;
	ArrayList<HashMap<String, String>> productsList, sortList,
			filteredProductList, filterOptionList, filterList, filterArray;
	LinearLayout filtersLayout;
	ArrayList<String> filterSelect;
	/**
	 * arr holds the category objects parsed from filterList's first entry under "deals"; assign
	 * reads categoryid and categorykey from it.
	 */
	JSONArray arr, array, sortArray;
	String optionValue, selectedId, filterFinal, filterSortString,
			url;
	FragmentTransaction ft;
	Typeface typeface;
	List<String> sortListString;
	List<String> sortListId;
	String category = "category", key = "categorykey", catid = "categoryid",
			FilterString = "", filename = "";

	/**
	 * currentPage is reset to 1 by assign and raised by onScroll before each request, so the first
	 * scroll load asks for page 2.
	 */
	private int visibleThreshold = 20, currentPage = 1, currentfilterpage = 1;
	/**
	 * okClick starts false and selects the alternative paging branch in onScroll.
	 */
	Boolean filterSort, okClick = false;
	GetDealsItems GetDealsItems;
	GetDealsType GetDealsType;
	HashMap<String, String> filterData;
	NetworkConnectionDetector NetworkConnectionDetector;
	/**
	 * categoryid and categorykey first come from the fragment arguments, then assign overwrites
	 * them for each strip selection.
	 */
	String categoryStr = null, categoryid = null, categorykey = null,
			 type = "Main", catogery;
	TextView noproduct;
	/**
	 * loadmore counts non-empty replies and drops to 0 on an empty one; num is set to 1 after a
	 * reply and to 0 after a page request.
	 */
	int num = 1, loadmore = 0, filter = 0;
	/**
	 * loadmoreFilter is true only between a scroll request and its reply, and tells the callbacks
	 * to append instead of replacing.
	 */
	boolean loadmoreFilter = false;
	boolean mButtonFlag = false;
	/**
	 * ResetData is 1 after assign, so the next LayoutSet binds a new adapter; it is cleared in
	 * LayoutSet, on an empty reply and in OnError.
	 */
	int ResetData = 0;
	
	/**
	 * When the framework recreates a fragment it uses the no-argument constructor, so catogery is
	 * null in that case.
	 */
	public DealsFragment(String catogery) {
		this.catogery = catogery;
	}

	public DealsFragment() {}

	private ActivityCommunicator activityCommunicator;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// ActivityCommunicator.
		activityCommunicator = (ActivityCommunicator) getActivity();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// These lists are created again each time the view is built. The grid adapter below wraps
		// this same productsList, so tasks that fill it change what the grid shows once the
		// adapter is notified.
		productsList = new ArrayList<HashMap<String, String>>();
		sortList = new ArrayList<HashMap<String, String>>();
		filteredProductList = new ArrayList<HashMap<String, String>>();
		filterOptionList = new ArrayList<HashMap<String, String>>();
		filterList = new ArrayList<HashMap<String, String>>();
		filterArray = new ArrayList<HashMap<String, String>>();
		filterSelect = new ArrayList<String>();
		NetworkConnectionDetector = new NetworkConnectionDetector(getActivity());
		// Inflate the View for this fragment
		view = inflater.inflate(R.layout.deals_main, container, false);
		listview = (HorizontalListView) view.findViewById(R.id.listview);
		filtersLayout = (LinearLayout) view.findViewById(R.id.FiltersLayout);
		mGridView = (StaggeredGridView) view.findViewById(R.id.gridlist);
		mProgBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		noproduct = (TextView) view.findViewById(R.id.noproducts);
		footer = getActivity().getLayoutInflater().inflate(R.layout.list_item_header_footer, null);
		mGridView.addFooterView(footer);
		footer.setVisibility(View.GONE);
		Bundle args = getArguments();
		if (args != null) {
			categoryStr = args.getString(category);
			categoryid = args.getString(catid);
			categorykey = args.getString(key);
		}
		gridadaptor = new GridOfDealsListAdapter(getActivity(), productsList);
		mGridView.setAdapter(gridadaptor);
		mGridView.setOnScrollListener(this);
		// The progress bar is hidden right after the category task starts; assign shows it again
		// when deals are requested.
		GetDealsType = new GetDealsType(this, getActivity());
		GetDealsType.execute();
		mProgBar.setVisibility(View.GONE);
		return view;
	}

	/**
	 * Cancels, with interruption, either task that has not finished; any exception is printed and
	 * swallowed.
	 */
	public void killbackgroundProcess() {
		try {
			if (GetDealsType != null)
				if (GetDealsType.getStatus() != AsyncTask.Status.FINISHED) {
					GetDealsType.cancel(true);
				}
			if (GetDealsItems != null)
				if (GetDealsItems.getStatus() != AsyncTask.Status.FINISHED) {
					GetDealsItems.cancel(true);
				}
		} catch (Exception e) {
			System.out.println("" + e.getMessage());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (loadmore == 1 || filter == 1) {
			num = 1;
		}
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opening a detail screen needs a connection; without one, only a toast appears.
				if(NetworkConnectionDetector.isConnectingToInternet()){
					activityCommunicator.passDataToActivity();
				DealDetailFragment fragment = new DealDetailFragment();
				Bundle args = new Bundle();
				// The clicked position indexes productsList directly.
				args.putString("categoryid",productsList.get(position).get("categoryid"));
				args.putString("categorykey", productsList.get(position).get("categorykey"));
				args.putString("productid", productsList.get(position).get("productid"));
				args.putString("productkey", productsList.get(position).get("productkey"));
				fragment.setArguments(args);
				ft = getFragmentManager().beginTransaction();
				// The detail fragment is added, not swapped in, so this fragment stays underneath;
				// the "Deals" back-stack entry lets Back remove it.
				ft.add(R.id.content_frame, fragment);
				ft.addToBackStack("Deals");
				ft.commit();
				}else{Toast.makeText(getActivity(), Tags.noInternet, Toast.LENGTH_LONG).show();}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View arg1,int arg2, long arg3) {
				assign(arg2);
				
			}

		});
	

	}

	/**
	 * Example: val 3 takes categoryid and categorykey from arr index 2. If that read throws
	 * JSONException, the exception is only printed and the request still runs with the previous
	 * url.
	 */
	public void assign(int val){
		if(NetworkConnectionDetector.isConnectingToInternet()){
			// mButtonFlag stays true until Productcallback handles the reply.
			mButtonFlag = true;
			ResetData = 1;
		try {
			currentPage = 1;
			// Position 0 requests all deals and clears categoryid and categorykey, so that onScroll
			// pages through all deals too.
			if(val == 0){
				categoryid = null;
				categorykey = null;
				url = "deals/alldeals/API_KEY_PLACEHOLDER";	
			}else {
				categoryid = arr.getJSONObject(val-1).getString("categoryid");
				categorykey = arr.getJSONObject(val-1).getString("categorykey");
				url = "deals/" + categoryid + "/"+ categorykey + "/API_KEY_PLACEHOLDER";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A page request still running for the old category is cancelled, so its reply cannot
		// land in the new list, and the new reply replaces the list instead of appending.
		if (GetDealsItems != null) {
			GetDealsItems.cancel(true);
		}
		loadmoreFilter = false;
		// Cleared before the request because GetDealsItems receives this same list.
		productsList.clear();
		mGridView.setVisibility(View.GONE);
		noproduct.setVisibility(View.GONE);
			mProgBar.setVisibility(View.VISIBLE);
			GetDealsItems = new GetDealsItems(this,getActivity(), categoryid,categorykey, url, currentPage, productsList);
			GetDealsItems.execute();
		}else{
			Toast.makeText(getActivity(), Tags.noInternet, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Removes the footer and adds it back visible, so the grid shows the loading row below the
	 * items.
	 */
	public void showProgress() {
		mGridView.removeFooterView(footer);
		footer.setVisibility(View.VISIBLE);
		mGridView.addFooterView(footer);
	}

	public void hideProgress() {
		footer.setVisibility(View.GONE);
		mGridView.removeFooterView(footer);
		// Added back hidden, so that the grid always has it: an adapter set while the grid has no
		// footer is not wrapped, and the next removeFooterView would then throw.
		mGridView.addFooterView(footer);
	}

	/**
	 * Adapter for the category strip. getCount parses the deals JSON again on each call and
	 * refills arr and list.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			try {
				// getCount needs filterList to have an entry; Productfiltercallback fills it
				// before it binds this adapter.
				arr = new JSONArray(filterList.get(0).get("deals"));
				list = new ArrayList<String>();
				for (int i = 0; i < arr.length(); i++) {
					list.add(arr.getJSONObject(i).getString("dealcategory"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// first entry is the extra "All" item
			return arr.length() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Clicks use only the position, so no item or id is given.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new view on each call and ignores convertView.
			View retval = LayoutInflater
					.from(parent.getContext()).inflate(R.layout.viewitem, null);
			Button button = (Button) retval.findViewById(R.id.clickbutton);
			try{
				String filters;
				if (position == 0) {
					filters = "All";
				} else {
					filters = arr.getJSONObject(position - 1).getString("dealcategory");
				}
				button.setText(filters);
						
			}catch(JSONException e){
				e.printStackTrace();
			}
				return retval;
		}

	};

	@Override
	public void ProductFilterResultCallBack(
			ArrayList<HashMap<String, String>> products, String messageLog) {
		mProgBar.setVisibility(View.GONE);
		if (products.size() > 0) {
			if (!loadmoreFilter) {
				productsList.clear();
			}
			productsList.addAll(products);
			loadmore++;
			filter++;
			// A reply with fewer than 20 items is treated as the last page, so the loading row is
			// hidden.
			if (products.size() < 20) {
				footer.setVisibility(View.GONE);
			}
			Gson gson = new GsonBuilder().create();
			// The maps are turned into a Gson tree only to look at the first item. Example: a
			// reply of [{"message": ...}] has the key and takes a message branch.
			JsonArray jsonArray = gson.toJsonTree(products).getAsJsonArray();
			JsonObject jsonObject1 = jsonArray.get(0).getAsJsonObject();
			// visibleThreshold keeps its initial 20 in this class, so any message reply takes this
			// first branch.
			if (jsonObject1.has("message") && visibleThreshold >= 20) {
				hideProgress();
				footer.setVisibility(View.GONE);
			} else if (jsonObject1.has("message") && currentfilterpage <= 1) {
				jsonObject1.get("message").toString();
				footer.setVisibility(View.GONE);
				mGridView.setVisibility(View.GONE);
				noproduct.setVisibility(View.VISIBLE);
			} else if (jsonObject1.has("message")) {
				footer.setVisibility(View.GONE);
			} else {
				mGridView.setVisibility(View.VISIBLE);
				footer.setVisibility(View.GONE);
				gridadaptor.notifyDataSetChanged();
				num = 1;
			}
		} else {
			loadmore = 0;
			footer.setVisibility(View.GONE);
			gridadaptor.notifyDataSetChanged();
			num = 1;
		}
		loadmoreFilter = false;
	}

	/**
	 * doInBackground does nothing, so the task only runs onPreExecute and onPostExecute on the UI
	 * thread. Both branches of onPreExecute make the grid visible and rebind or notify in the same
	 * way.
	 */
	public class LayoutSet extends AsyncTask<Void, Void, Void>
	{
		@Override
	    protected void onPreExecute() 
	    {
			super.onPreExecute();
		    if (loadmore == 1 || filter == 1) {
			mGridView.setVisibility(View.VISIBLE);
			
			// After assign (ResetData 1) a new adapter over productsList is set; otherwise the
			// existing one is notified of the appended items.
			if(ResetData==1) {
				gridadaptor = new GridOfDealsListAdapter(getActivity(),productsList);
				mGridView.setAdapter(gridadaptor);
			}else {
				gridadaptor.notifyDataSetChanged();
			}
				num = 1;
			} else {
				mGridView.setVisibility(View.VISIBLE);
				if(ResetData==1) {
					gridadaptor = new GridOfDealsListAdapter(getActivity(),productsList);
					mGridView.setAdapter(gridadaptor);
				}else {
					gridadaptor.notifyDataSetChanged();
				}
				num = 1;
			}
		    ResetData=0;
	    }
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
			ResetData=0;
		}
	}

	@Override
	public void Productcallback(ArrayList<HashMap<String, String>> products,
			String messageLog, String pagetitle, String sharemsg) {
		mProgBar.setVisibility(View.GONE);
		 // Clearing this lets onScroll request the next page.
		 mHasRequestedMore = false;
		 if (sharemsg != null && pagetitle !=null) {
		        // Double quotes are stripped from both the share message and the page title before
		        // they are passed to the activity.
		        String shareresult = sharemsg.replace("\"","");
		        MainActivity activity = (MainActivity) getActivity();
		        // A reply that arrives after the user left the screen finds no activity.
		        if (activity != null)
		        	activity.SetShareMessage(shareresult, pagetitle.replace("\"",""));
		    }
		if (products.size() > 0) {
			if (!loadmoreFilter) {
				productsList.clear();
			}
			productsList.addAll(products);
			loadmore++;
			if (products.size() < 20) {
				footer.setVisibility(View.GONE);
			}
			Gson gson = new GsonBuilder().create();
			JsonArray jsonArray = gson.toJsonTree(products).getAsJsonArray();
			JsonObject jsonObject1 = jsonArray.get(0).getAsJsonObject();
			// A first item with a "message" key is shown as the empty view instead of as products.
			if (jsonObject1.has("message")) {
				jsonObject1.get("message").toString();
				mGridView.setVisibility(View.GONE);
				noproduct.setVisibility(View.VISIBLE);
			} else {
				footer.setVisibility(View.GONE);
				LayoutSet layout = new LayoutSet();
				layout.execute();
			}
		} else {
			// An empty reply clears ResetData, so a later reply does not rebind the adapter.
			ResetData=0;
			footer.setVisibility(View.GONE);
			loadmore = 0;
		}
		loadmoreFilter = false;
		mButtonFlag = false;
	}

	@Override
	public void Productfiltercallback(
			ArrayList<HashMap<String, String>> products) {
		mProgBar.setVisibility(View.GONE);
		filterList.clear();
		filterList.addAll(products);
		// With fewer than 6 products loaded, the loading row is hidden.
		if (productsList.size() < 6) {
			footer.setVisibility(View.GONE);
		}
		// Reads the "deals" string of the first entry, so the reply must not be empty. An empty
		// string hides the strip.
		if (filterList.get(0).get("deals").length() > 0) {
			filtersLayout.setVisibility(View.VISIBLE);
			// This local shadows the listview field but finds the same view by id.
			HorizontalListView listview = (HorizontalListView) view.findViewById(R.id.listview);
			listview.setAdapter(mAdapter);
		}else {
			filtersLayout.setVisibility(View.GONE);
		}
		// Selects position 0 on first load, so the grid starts with all deals.
		assign(0);
			
	}

	@Override
	public void ProductFilterOptionCallBack(
			ArrayList<HashMap<String, String>> products, String keyValue,
			String filter, String categoryid, String categorykey,
			String category) {
		mProgBar.setVisibility(View.GONE);
		filterOptionList.clear();
		filterOptionList.addAll(products);
		// Keeps the options and their key for later filter use; the other parameters are not
		// stored.
		optionValue = keyValue;
	}

	@Override
	public void SelectItemName(String selectName) {
	}

	@Override
	public void SelectId(String SelectId) {
		selectedId = SelectId;
	}

	/**
	 * If hideProgress throws, the footer is at least hidden.
	 */
	@Override
	public void OnError() {
		ResetData=0;
		try {
			hideProgress();
		} catch (Exception e) {
			footer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Allows only one page request at a time: onScroll sets it and Productcallback clears it.
	 */
	private boolean mHasRequestedMore;
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		if (!mHasRequestedMore) {
		    if (productsList.size()>0) {
			int lastInScreen = firstVisibleItem + visibleItemCount;
	        // Example: first visible 10, 8 visible, total 18 gives 18 >= 18, so the next page is
	        // requested. totalItemCount includes the footer row.
	        if (lastInScreen >= totalItemCount) {
	            mHasRequestedMore = true;
	            showProgress();
	            if (okClick) {
					currentfilterpage++;
					url = "deals/alldeals/page/"+ currentPage+ "/API_KEY_PLACEHOLDER";
					loadmoreFilter = true;
			 		mProgBar.setVisibility(View.VISIBLE);
					GetDealsItems = new GetDealsItems(this,getActivity(), categoryid,categorykey, url, currentPage, productsList);
					GetDealsItems.execute();
				} else {
	            currentPage++;
	            // A selected category pages through its own list; with no category, all deals are
	            // paged.
	            if (categoryid != null && !categoryid.isEmpty()) {
					url = "deals/" + categoryid + "/" + categorykey+ "/page/" + currentPage+ "/API_KEY_PLACEHOLDER";
				} else {
					url = "deals/alldeals/page/" + currentPage+ "/API_KEY_PLACEHOLDER";
				}
	            loadmoreFilter = true;
				GetDealsItems = new GetDealsItems(this,getActivity(), categoryid, categorykey, url, currentPage, productsList);
				GetDealsItems.execute();
		      }
	          num = 0;
			}
			}
		}
	
	}
	
	/**
	 * Only onScroll is needed, so scroll state changes are ignored.
	 */
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

}
