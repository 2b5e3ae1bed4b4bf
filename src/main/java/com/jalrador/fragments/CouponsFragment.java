/*
 * Builds the coupon home screen: two horizontal TwoWayView rows, one of stores and one of
 * categories. onCreateView sets up the views and shows a blocking progress dialog.
 * onActivityCreated binds the adapters to storeDetails and categoryDetails and starts
 * GetCouponsHome, whose CouponHomeCallBack fills both lists and closes the dialog. Tapping a row
 * pushes a CouponListFragment for that store or category onto the back stack. The two header
 * layouts open StoreFragment or CategoryCouponFragment. processFinish, from TimerInteface, starts
 * LayoutSet when it is passed true.
 */
package com.jalrador.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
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
import android.widget.TextView;

import com.control.Timer;
import com.jalrador.R;
import com.jalrador.adaptors.CouponHomeAdapter;
import com.jalrador.adaptors.CouponHomeAdapterSub;
import com.jalrador.adaptors.CouponListAdapter;
import com.jalrador.communication.GetCouponsHome;
import com.jalrador.interfaces.CouponHomeCallBack;
import com.jalrador.interfaces.TimerInteface;
import com.jalrador.libs.TwoWayView;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponsFragment extends Fragment implements CouponHomeCallBack,TimerInteface
{
	/**
	 * Backing lists shared with the two adapters; CouponHomeCallBack changes them in place.
	 */
	ArrayList<HashMap<String, String>> storeDetails,categoryDetails;
	ProgressDialog dialog;
	CouponHomeAdapterSub categoryAdapter;
	CouponHomeAdapter storeAdaptor;
	TextView text1,text2;
	TwoWayView store,categories;
	Timer Timer;
	int i;
	/**
	 * Created in onCreateView but not read elsewhere in this class.
	 */
	HashMap<String, ArrayList<HashMap<String, String>>> listDataChild_;
	FragmentTransaction ft;
	String Json = "";
	LinearLayout storeLayout,categoryLayout;
	String catogery;
	public CouponsFragment() {
		
	}
	/**
	 * Stores the category; nothing else in this class reads it.
	 */
	public CouponsFragment(String catogery) {
		
		this.catogery = catogery;
	}



	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This first transaction is not committed; each click handler starts its own.
		ft = getFragmentManager().beginTransaction();
		listDataChild_ =  new HashMap<String,ArrayList<HashMap<String, String>>>();
		storeDetails =  new ArrayList<HashMap<String, String>>();
		categoryDetails =  new ArrayList<HashMap<String, String>>();
		// The loading dialog is dismissed in CouponHomeCallBack, or in onDestroy.
		dialog = ProgressDialog
                 .show(getActivity(), "Loading...", "Please wait...", true);
		View vv = inflater.inflate(R.layout.coupons_main, container,false);
		store = (TwoWayView) vv.findViewById(R.id.store);
		store.setItemMargin(10);
		store.setLongClickable(true);
		store.setHorizontalScrollBarEnabled(false);
		store.setVerticalScrollBarEnabled(false);
		categories = (TwoWayView) vv.findViewById(R.id.categoryView);
		categories.setItemMargin(10);
		categories.setLongClickable(true);
		categories.setHorizontalScrollBarEnabled(false);
		categories.setVerticalScrollBarEnabled(false);
		text1 = (TextView)vv.findViewById(R.id.categoryName1);
		text2 = (TextView)vv.findViewById(R.id.categoryName2);
		storeLayout = (LinearLayout)vv.findViewById(R.id.storeLayout);
		categoryLayout = (LinearLayout)vv.findViewById(R.id.categoryLayout);
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets() ,
	             "font/proxima novaR Alt.otf");
		text1.setTypeface(typeface);
		text2.setTypeface(typeface);
		return vv;

	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapters hold the same list objects that CouponHomeCallBack later clears and
		// refills.
		storeAdaptor = new CouponHomeAdapter(getActivity(), storeDetails);
		store.setAdapter(storeAdaptor);
		categoryAdapter = new CouponHomeAdapterSub(getActivity(), categoryDetails);
		categories.setAdapter(categoryAdapter);
	 	// The home request fills both rows at once through CouponHomeCallBack.
	 	GetCouponsHome GetCouponsHome = new com.jalrador.communication.GetCouponsHome(CouponsFragment.this
    			,getActivity());
		GetCouponsHome.execute();
		store.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, final View view,
		            int position, long id) {
		    	String k = Integer.toString(position);
		        // The trip through a string gives back the same int, so realpos equals the tapped
		        // position in storeDetails.
		        int realpos = Integer.parseInt(k);
		        CouponListFragment fragment = new CouponListFragment();
		        Bundle args = new Bundle();
		        // CouponListFragment reads this "storename" key for its title and its request; the
		        // category row passes its category name under the same key.
		        args.putString("storename",storeDetails.get(realpos).get("storename"));
		        fragment.setArguments(args);
		        ft = getFragmentManager().beginTransaction();
				// The list is added over this screen rather than replacing it, and the back stack
				// entry lets Back return here.
				ft.add(R.id.content_frame, fragment);
				ft.addToBackStack("COUPON");
				ft.commit();
		    }
		});
		
		categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> parent, final View view,
		            int position, long id) {
		    	String k = Integer.toString(position);
		        int realpos = Integer.parseInt(k);
		        CouponListFragment fragment = new CouponListFragment();
		        Bundle args = new Bundle();
		        // Categories reuse the "storename" key, so CouponListFragment loads a category
		        // just as it loads a store.
		        args.putString("storename",categoryDetails.get(realpos).get("categoryname"));
		        fragment.setArguments(args);
		        ft = getFragmentManager().beginTransaction();
				ft.add(R.id.content_frame, fragment);
				ft.addToBackStack("Coupon");
				ft.commit();
		    }
		});
		storeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both header taps push a full listing over the home screen with its own back
				// stack name.
				StoreFragment fragment = new StoreFragment();
				ft = getFragmentManager().beginTransaction();
				ft.add(R.id.content_frame, fragment);
				ft.addToBackStack("All Stores");
				ft.commit();
				
			}
		});
		categoryLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CategoryCouponFragment fragment = new CategoryCouponFragment();
				ft = getFragmentManager().beginTransaction();
				ft.add(R.id.content_frame, fragment);
				ft.addToBackStack("All Categories");
				ft.commit();
				
			}
		});
	}



	/**
	 * Callback from the timer interface: only a true result starts LayoutSet.
	 */
	public void processFinish(boolean output){
		if(output){
            new LayoutSet().execute();
        }
		
	
    }
    
	public void onDestroy(){
		// A request still running when the screen goes keeps its dialog up; it is closed here.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
       super.onDestroy();
    }
	@Override
	public void CouponHomeCallBack(ArrayList<HashMap<String, String>> store,ArrayList<HashMap<String, String>> category) 
	{
		if (dialog.isShowing()) {  
            dialog.dismiss();
        } 
		
		// Clearing and refilling keeps the lists the adapters hold, so the two notify calls below
		// redraw both rows.
		this.storeDetails.clear();
		this.storeDetails.addAll(store);
		
		
		this.categoryDetails.clear();
		this.categoryDetails.addAll(category);
	    storeAdaptor.notifyDataSetChanged();
	    categoryAdapter.notifyDataSetChanged();
	    
	}
	/**
	 * Background task that inflates a separate copy of the coupons_main layout, sets up its two
	 * rows and binds a CouponListAdapter over storeDetails.
	 */
	public class LayoutSet  extends AsyncTask<Void, Void, Void>{
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            try
            {
            	
            	// getActivity is called off the main thread here; any exception is caught below
            	// and printed.
            	Typeface typeface = Typeface.createFromAsset(getActivity().getAssets() ,
        	             "font/proxima novaR Alt.otf");

        		
            		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            		View vv = inflater.inflate(R.layout.coupons_main, null);
            		
                    String k = Integer.toString(i);
                    
                    TwoWayView store = (TwoWayView) vv.findViewById(R.id.store);
            		store.setItemMargin(10);
            		store.setLongClickable(true);
            		store.setHorizontalScrollBarEnabled(false);
            		store.setVerticalScrollBarEnabled(false);
            		TwoWayView categories = (TwoWayView) vv.findViewById(R.id.categoryView);
            		categories.setItemMargin(10);
            		categories.setLongClickable(true);
            		categories.setHorizontalScrollBarEnabled(false);
            		categories.setVerticalScrollBarEnabled(false);
            		// Logs how many stores are loaded when the task runs.
            		Log.d("CATEGORY: " , "> " + storeDetails.size());
        			
            		CouponListAdapter menuadptor = new CouponListAdapter(getActivity(),storeDetails);
        			store.setAdapter(menuadptor);
        			
        			
            
            
            }
            catch(Exception e)
            {
            	
                // Every exception from the body ends here, so the task always returns null and
                // onPostExecute does nothing more.
                System.out.println("EXCEPTION" + e);
                
            }
           
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
           

        }
    
    }
	
}
