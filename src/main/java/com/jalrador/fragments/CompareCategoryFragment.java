/*
 * Lists comparison categories and, when a network connection is present, opens CompareListFragment
 * for the tapped one. onAttach takes the host as an ActivityCommunicator, onCreateView shows a
 * progress dialog, and onActivityCreated binds productsList to the adapter and starts
 * GetCompareCategoryList with this fragment as callback. Replies arrive through Productcallback,
 * which replaces the rows, and ProductFilterResultCallBack, which appends them; both close the
 * dialog. CouponCodeCallBack and SelectId only store values.
 */
package com.jalrador.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.control.NetworkConnectionDetector;
import com.control.Tags;
import com.jalrador.MainActivity;
import com.jalrador.R;
import com.jalrador.adaptors.CompareCategoryListAdapter;
import com.jalrador.communication.GetCompareCategoryList;
import com.jalrador.interfaces.ActivityCommunicator;
import com.jalrador.interfaces.CouponCodeCallBack;
import com.jalrador.interfaces.FilterOptionSelectCallBack;
import com.jalrador.interfaces.ProductFilterResultCallBack;
import com.jalrador.interfaces.ProductListCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class CompareCategoryFragment  extends Fragment implements ProductListCallBack,ProductFilterResultCallBack,FilterOptionSelectCallBack,CouponCodeCallBack{
	private static final int SPLASH_DURATION = 3000;
	View view;
	CompareCategoryListAdapter gridadaptor;
	String filename="";
	JSONArray arr;
	String selectedId;
	JSONArray array;
	ArrayList<HashMap<String, String>> productsList;
	ArrayList<HashMap<String, String>> sortList;
	List<String> sortListString;
	private ActivityCommunicator activityCommunicator;
	private int visibleThreshold = 20;
	private int currentPage = 1;
	private int currentfilterpage = 1;
	ArrayList<HashMap<String, String>> catogery1; 
	ProgressDialog dialog;
	ListView listview;
	List<String> list; 
	String item;
	GetCompareCategoryList GetCompareCategoryList;
	NetworkConnectionDetector NetworkConnectionDetector;
	JSONArray sortArray;
	int filterposition;
	String desc;
	String couponCode;
	TextView couponText,description;
	LinearLayout filtersLayout;
	Boolean okClick=false;
	String categoryStr=null;
	FragmentTransaction ft;
	String categoryid=null;
	String categorykey=null;
	int num=1;
	/**
	 * Counts non-null replies: each Productcallback and each non-null filter result adds one, and
	 * a null filter result resets it to 0.
	 */
	int loadmore=0;
	/**
	 * Counts non-null ProductFilterResultCallBack replies.
	 */
	int filter=0;
	String catogery;
	String storeName;

	TextView nocoupons;
	

	
	/**
	 * Android re-creates fragments through the empty constructor, so catogery is set only when
	 * this one is called directly.
	 */
	public CompareCategoryFragment(String catogery) {
		this.catogery=catogery;
	}
	public CompareCategoryFragment() {

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ActivityCommunicator or this cast throws
        // ClassCastException.
        activityCommunicator = (ActivityCommunicator) getActivity();
 
    }
	@SuppressWarnings("unchecked")
	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("================CompareCategoryFragment");
		
		
		productsList= new ArrayList<HashMap<String, String>>();
		sortList= new ArrayList<HashMap<String, String>>();
		
		view = inflater.inflate(R.layout.comparecateogrylist, container, false);	
		NetworkConnectionDetector = new NetworkConnectionDetector(getActivity());
		listview= (ListView) view.findViewById(R.id.list);
		
		dialog=new ProgressDialog(getActivity());
		dialog.setMessage("Please Wait...");
		dialog.setIndeterminate(false);
		// Back may cancel the dialog but a touch outside it may not; otherwise a reply callback or
		// onDestroy dismisses it.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		 nocoupons=(TextView) view.findViewById(R.id.noproducts);


		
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
		
		gridadaptor = new CompareCategoryListAdapter(getActivity(), productsList);
		listview.setAdapter(gridadaptor);
			GetCompareCategoryList=new GetCompareCategoryList(this, getActivity(),storeName);
			GetCompareCategoryList.execute();
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View container,
					int position, long id) {
				
				
				// Without a connection the tap only shows the Tags.noInternet toast.
				if(NetworkConnectionDetector.isConnectingToInternet()){
					String url=productsList.get(position).get("id");
					
					
					// The host is told before CompareListFragment is added over content_frame with
					// the row's catid, catkey and title.
					activityCommunicator.passDataToActivity();
					
					 CompareListFragment fragment = new CompareListFragment();
					 Bundle args = new Bundle();
						
					 args.putString("categoryid", productsList.get(position).get("catid"));
						args.putString("categorykey", productsList.get(position).get("catkey"));
				
						args.putString("title", productsList.get(position).get("title"));
						fragment.setArguments(args);
					 ft =getFragmentManager().beginTransaction();
					 ft.add(R.id.content_frame, fragment); 
					    // A null back stack name still lets Back remove the added fragment and
					    // return here.
					    ft.addToBackStack(null);

						ft.commit();
				}
				 
				else{
		    		Toast.makeText(getActivity(), Tags.noInternet, Toast.LENGTH_LONG).show();
		    	}
							
			}
		});
		
		
	}
	/**
	 * Cancels the list request only while it is pending or running; cancel(true) may interrupt its
	 * background work, and any exception is printed rather than thrown.
	 */
	public void killbackgroundProcess(){
		try
		{  
			if(GetCompareCategoryList!=null && GetCompareCategoryList.getStatus()!=AsyncTask.Status.FINISHED){
				GetCompareCategoryList.cancel(true);
				}    
	     }catch(Exception e){
	    	 System.out.println(""+e.getMessage());
	        }
	}
	@Override
	public void ProductFilterResultCallBack(
			ArrayList<HashMap<String, String>> products, String message) {
	
		if(dialog.isShowing()){
			dialog.dismiss();
		}
		if(products!=null)
		{
			// Appends, unlike Productcallback, so filter pages build up: two replies of 10 rows on
			// an empty list leave 20 rows, loadmore 2 and filter 2.
			productsList.addAll(products);
			loadmore++;
			filter++;
			gridadaptor.notifyDataSetChanged();
		}else
		{
			loadmore=0;
		}
	}
	@Override
	public void Productcallback(ArrayList<HashMap<String, String>> products,
			String message, String  PageTiles, String sharemsg) {
		

	    // Every double quote is removed, so "Offers" becomes Offers, before the share text and
	    // title go to MainActivity.
	    String shareresult=sharemsg.replace("\"", "");
		MainActivity activity = (MainActivity) getActivity();
		// A reply that arrives after the user left the screen finds no activity.
		if (activity != null)
			activity.SetShareMessage(shareresult, PageTiles.replace("\"", ""));

		
		 if (dialog.isShowing()) {
				dialog.dismiss();
	     }
		 // products must be non-null here, since size() is read before the list is replaced.
		 Log.d("PRODUCTS",""+products.size());
		// Clearing first makes each reply replace the rows shown.
		productsList.clear();
		productsList.addAll(products);
		
	
		loadmore++;
		
	
		gridadaptor.notifyDataSetChanged();
	}

	@Override
	public void SelectId(String SelectId) {
		
		selectedId = SelectId;
		
	}
	@Override
	public void SelectItemName(String selectedItemName) {
		
	}
	@Override
	public void CouponCodeCallBack(ArrayList<HashMap<String, String>> store) {
		
		// Only the first row is read, so store must hold at least one row or get(0) throws
		// IndexOutOfBoundsException.
		couponCode=store.get(0).get("coupon_code");
		desc=store.get(0).get("description");
		// This screen's layout has no coupon views, so couponText and description stay null and
		// only the code and description are kept.
		if (couponText != null && description != null) {
			couponText.setText(couponCode);
			description.setText(desc);
		}

	}
	@Override
	public void OnError() {
		
	}
}
