/*
 * Shows a grid of coupon categories and opens a coupon list for the tapped one. onCreateView
 * builds the lists, shows a progress dialog and reads the optional arguments. onActivityCreated
 * binds the adapter to productsList and starts GetCouponsCategoryList with this fragment as
 * callback. CouponHomeCallBack then closes the dialog and replaces the grid's rows, while
 * Productcallback appends rows and runs LayoutSet. The num flag, shared by the scroll callbacks,
 * the delayed Runnable and LayoutSet, decides when the footer may appear.
 */
package com.jalrador.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrador.MainActivity;
import com.jalrador.R;
import com.jalrador.adaptors.GridOfCategoryListAdapter;
import com.jalrador.communication.GetCouponsCategoryList;
import com.jalrador.interfaces.CouponHomeCallBack;
import com.jalrador.interfaces.ProductFilterCallBack;
import com.jalrador.interfaces.ProductListCallBack;
import com.jalrador.interfaces.ScrollViewListener;
import com.jalrador.libs.ExpandableHeightGridView;
import com.jalrador.libs.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class CategoryCouponFragment  extends Fragment implements ProductListCallBack,ProductFilterCallBack,ScrollViewListener,CouponHomeCallBack{
	private static final int SPLASH_DURATION = 3000;
	View view;
	GridOfCategoryListAdapter gridadaptor;
	String filename="";
	JSONArray arr;
 	/**
 	 * Bundle key names: onCreateView reads subCatId under smid, categoryid under categoryid and
 	 * categorykey under categorykey.
 	 */
 	String category="smid";
	String key="categorykey";
	String catid="categoryid";
	String catogery;
	boolean userScrolled = true;
	boolean mIsLoadingMore = false;
	private TextView mProgressBarLoadMore;
	private LinearLayout mFooterView;
	String selectedId;
	JSONArray array;
	ArrayList<HashMap<String, String>> productsList;
	String subCatId=null;
	String categoryid=null;
	String categorykey=null;
	private int visibleThreshold = 20;
	private int currentPage = 0;
	/**
	 * 1 after Productcallback got rows, 0 after it got null; LayoutSet.onPreExecute reads it to
	 * choose between rebinding the adapter and notifying it.
	 */
	private int loadmore=0;
	ArrayList<HashMap<String, String>> catogery1; 
	ProgressDialog dialog;
	ExpandableHeightGridView gridview;
	List<String> list; 
	ArrayList<HashMap<String, String>> filterList;
	LinearLayout footer;
	/**
	 * Footer gate: 1 lets onScrollEnded show the footer and 0 blocks it; reaching the bottom sets
	 * it to 0, and the delayed Runnable and LayoutSet set it back to 1.
	 */
	int num=1;

	ObservableScrollView scroll;
	
	ArrayList<HashMap<String, String>> filterArray;
	HashMap<String, String> filterData;
	String optionValue;
	FragmentTransaction ft;
	int filterposition;
	String filterFinal;
	String filterTemp;
	
	/**
	 * Android re-creates fragments through the empty constructor, so catogery is set only when
	 * this one is called directly.
	 */
	public CategoryCouponFragment(String catogery) {
		this.catogery=catogery;
		}
	public CategoryCouponFragment() {
		
		}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 
	}
	@Override
	 public  View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		productsList= new ArrayList<HashMap<String, String>>();
		filterList= new ArrayList<HashMap<String, String>>();
		filterList= new ArrayList<HashMap<String, String>>();
		filterArray=new ArrayList<HashMap<String, String>>();
		view = inflater.inflate(R.layout.store_list, container, false);
		
        gridview = (ExpandableHeightGridView) view.findViewById(R.id.gridlist);
        gridview.setExpanded(true);

		// Stays up until CouponHomeCallBack or onDestroy dismisses it.
		dialog = ProgressDialog.show(getActivity(), "Loading...", "Please wait...", true);
		footer= (LinearLayout) view.findViewById(R.id.footer);		

		
		
		
		scroll=(ObservableScrollView) view.findViewById(R.id.scroll);

		// With no arguments, subCatId, categoryid and categorykey keep their null defaults.
		Bundle args = getArguments();
    	
    	if (args != null) {
    		subCatId=args.getString(category);
    		categoryid=args.getString(catid);
    		categorykey=args.getString(key);

    	}
	   
		scroll.setScrollViewListener(this);
		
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
		gridadaptor = new GridOfCategoryListAdapter(getActivity(), productsList);
		 gridview.setAdapter(gridadaptor);
		 
					GetCouponsCategoryList GetCouponsCategoryList1=new GetCouponsCategoryList(this, getActivity());
					GetCouponsCategoryList1.execute();
		
	
		
		// Each tap adds CouponListFragment on top of content_frame with the row's categoryname as
		// storename, and the StoreList back stack entry lets Back return to the grid.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View container,
					int position, long id) {
				
				CouponListFragment fragment = new CouponListFragment();
				Bundle args = new Bundle();
		
				args.putString("storename", productsList.get(position).get("categoryname"));
				fragment.setArguments(args);
				ft = getFragmentManager().beginTransaction();
				ft.add(R.id.content_frame, fragment); 
				ft.addToBackStack("StoreList");

				ft.commit();
				
			
							
			}
		});
	}

	@Override
	public void Productcallback(ArrayList<HashMap<String, String>> products,
			String message,String pagetiless, String sharemsg) {

		
		
		 // Every double quote is stripped, so "Deals" reaches SetShareMessage as Deals; the host
		 // must be a MainActivity or the cast throws.
		 String shareresult=sharemsg.replace("\"", "");
		 MainActivity activity = (MainActivity) getActivity();
	     activity.SetShareMessage(shareresult,pagetiless.replace("\"", ""));

		// A null list adds nothing and sets loadmore to 0 without running LayoutSet.
		if(products!=null)
		{
		
		productsList.addAll(products);			
			loadmore=1;

		new LayoutSet().execute();
		
		
		}else
		{
			loadmore=0;
		}
	}

	@Override
	public void Productfiltercallback(
			ArrayList<HashMap<String, String>> products) {
		
		// Replaces the filter rows instead of appending, so only the latest reply is kept.
		filterList.clear();
		filterList.addAll(products);
	}

	
	  @Override
		public void onScrollChanged( ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
			// We take the last son in the scrollview
			View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
			// Example: a last child whose bottom is 2000, a view height of 800 and scrollY 1200
			// give diff 0, so num goes from 1 to 0.
			int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
					.getScrollY()));
			// if diff is zero, then the bottom has been reached
			
			if(diff <=0 && num==1)
				{	
				num=0;
				}
		}
	  
	public void onScrollEnded(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
	  switch (num) {
        // num is 0 after the bottom was reached or while a delayed reset is pending, so this
        // scroll end shows nothing.
        case 0:
        	num=0;
        	break;
        // Shows the footer and blocks new triggers for SPLASH_DURATION, so after 3000 ms num goes
        // back to 1 and the footer, with nothing more to load, is hidden again.
        case 1:
        	showProgress();
        	num=0;
        	Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
        	@Override
			public void run() {
            	num=1;
            	hideProgress();
				
			}
        }, SPLASH_DURATION);
            break;
	  }
	  
	}
	/**
	 * The footer stays visible until hideProgress runs from the delayed Runnable.
	 */
	public void showProgress() {
		
        footer.setVisibility(View.VISIBLE);
        
    }
     
    public void hideProgress() {
    	footer.setVisibility(View.GONE);
    	
    }
	/**
	 * Runs after Productcallback appends rows; onPreExecute, on the UI thread, refreshes the grid
	 * and reopens the num gate.
	 */
	public class LayoutSet extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {		
			super.onPreExecute();
			// Productcallback sets loadmore to 1 just before executing, so a run it starts always
			// rebinds the adapter; notifyDataSetChanged is used only when loadmore is 0.
			if(loadmore==1)
			{	
			gridview.setAdapter(gridadaptor);
			 num=1;
			}
			else
			{
			gridadaptor.notifyDataSetChanged();
		
			  num=1;
			}			
		}

		@Override
		protected Void doInBackground(Void... arg0) {		
			
			try {
				
				// Installs the same tap handler as onActivityCreated; any exception is printed and
				// the task still ends normally.
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View container,
							int position, long id) {
						
						CouponListFragment fragment = new CouponListFragment();
						Bundle args = new Bundle();
				
						args.putString("storename", productsList.get(position).get("categoryname"));
						fragment.setArguments(args);
						ft = getFragmentManager().beginTransaction();
						ft.add(R.id.content_frame, fragment); 
						ft.addToBackStack("StoreList");

						ft.commit();
						
					
									
					}
				});
				
			}
			catch (Exception e) {

				System.out.println(e);
			}
			
			
			return null;
		}

		protected void onPostExecute(Void result) {			
			super.onPostExecute(result);
			       		
		}
	}
	@Override
	public void CouponHomeCallBack(
			ArrayList<HashMap<String, String>> store,ArrayList<HashMap<String, String>> category) {
		
		 // The dialog shown in onCreateView closes here once categories arrive.
		 if(dialog.isShowing()){
			dialog.dismiss();
       }
		
		// Clearing before adding makes each reply replace the grid's rows rather than extend them
		// as Productcallback does.
		productsList.clear();
		productsList.addAll(category);
		gridadaptor.notifyDataSetChanged();
	}
	@Override
	public void OnError() {
		
	}
}
