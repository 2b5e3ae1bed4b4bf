/*
 * Shows the coupons for one store or category, whose name comes in the "storename" argument.
 * onCreateView shows a blocking progress dialog and writes the name as the title.
 * onActivityCreated binds the adapter to productsList and starts GetCouponCategoryItems, whose
 * reply comes back through Productcallback, which closes the dialog and fills the list. Tapping a
 * row opens a detail dialog and starts GetCouponDetail. CouponCodeCallBack then writes into that
 * dialog through the couponText, description and visit fields, so it has to follow a tap.
 * SortListCallBack fills the sort spinner from a JSON array of titles.
 */
package com.jalrador.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrador.MainActivity;
import com.jalrador.R;
import com.jalrador.adaptors.CouponListAdapter;
import com.jalrador.communication.GetCouponCategoryItems;
import com.jalrador.communication.GetCouponDetail;
import com.jalrador.interfaces.CouponCodeCallBack;
import com.jalrador.interfaces.FilterOptionSelectCallBack;
import com.jalrador.interfaces.ProductFilterResultCallBack;
import com.jalrador.interfaces.ProductListCallBack;
import com.jalrador.interfaces.ScrollViewListener;
import com.jalrador.interfaces.SortListCallBack;
import com.jalrador.libs.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CouponListFragment extends Fragment implements ProductListCallBack,ScrollViewListener,ProductFilterResultCallBack, FilterOptionSelectCallBack,CouponCodeCallBack, SortListCallBack{

	TextView nocoupons;
    String filename = "";
    /**
     * Paging and filter state (visibleThreshold, currentPage, loadmore, filter) is counted by the
     * result callbacks below but not read back within this class.
     */
    private int visibleThreshold = 20;
    	
    private int currentPage = 1;
    private int currentfilterpage = 1;

    ArrayList<HashMap<String, String>> productsList;
    ArrayList<HashMap<String, String>> sortList;
    ArrayList<String> filterSelect;
    String catogery;
    CouponListAdapter gridadaptor;
    ProgressDialog dialog;
    List<String> sortListString;
    LinearLayout filtersLayout;
    Button close,visit;
    int filterposition;
    Spinner sort;
    String selectedId;
    ListView listview;
    View view;
    String desc;
    TextView couponText,description;
    FragmentTransaction ft;
    Boolean okClick=false;
    List<String> list;
    String categoryStr=null;
    String categoryid=null;
    String categorykey=null;
    String item;
    /**
     * Gate for scroll loading: 1 means idle, and 0 means the end was reached or a scroll end was
     * handled within the last SPLASH_DURATION.
     */
    int num=1;
    int loadmore =0;
    int filter = 0;
    JSONArray arr,sortArray;
    ArrayList<HashMap<String, String>> catogery1;
    String couponCode,storeName;
    JSONArray array;
    
    public CouponListFragment() {
    	
    }
	/**
	 * Stores the category, but the list is chosen by the "storename" argument read in
	 * onCreateView.
	 */
	public CouponListFragment(String catogery) {
	
		this.catogery = catogery;
		
	}


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both lists are created here, before the adapter in onActivityCreated and the callbacks
		// use them; the adapter keeps this same list object.
		productsList = new ArrayList<HashMap<String, String>>();
		sortList = new ArrayList<HashMap<String, String>>();
		view = inflater.inflate(R.layout.coupon_list, container,false);
		listview = (ListView)view.findViewById(R.id. list);
		// The blocking progress dialog stays up until Productcallback or
		// ProductFilterResultCallBack dismisses it, or the screen is destroyed.
		dialog = ProgressDialog
                 .show(getActivity(), "Loading...", "Please wait...", true);
		nocoupons = (TextView)view.findViewById(R.id.noproducts);
		showProgress();
		// The caller sets this argument, for example with a store name or a category name from the
		// home screen.
		Bundle args = this.getArguments();
		if (args != null) {
		     storeName = args.getString("storename");
		 }
		TextView storeNameText = (TextView) view.findViewById(R.id.storename);
		// The name needs at least one character for the substring calls; for example "BEST DEALS"
		// becomes "best deals" and then "Best deals".
		String categoryText = storeName.toLowerCase();
		String result = new StringBuilder().append(categoryText.substring(0, 1).toUpperCase()).append(categoryText.substring(1).toLowerCase()).toString();
		storeNameText.setText(result);
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets() ,
	             "font/proxima novaR Alt.otf");
		storeNameText.setTypeface(typeface);
		sort = (Spinner)view.findViewById(R.id.sort);
		return view;

	}

	public void onDestroy() {
		// A list still loading when the screen goes keeps its dialog up; it is closed here.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gridadaptor = new CouponListAdapter(getActivity(), productsList);
		listview.setAdapter(gridadaptor);
	 	// The request is keyed by the same name the title shows. Its reply arrives in
	 	// Productcallback, or in ProductFilterResultCallBack if the task reports that way.
	 	GetCouponCategoryItems GetCouponCategoryItems = new com.jalrador.communication.GetCouponCategoryItems(CouponListFragment.this
    			,getActivity(),storeName);
		GetCouponCategoryItems.execute();
		
	    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        public void onItemClick(AdapterView<?> parent, final View view,
	                                int position, long id) {
	        
	        	// This local dialog hides the progress dialog field inside the listener; it holds
	        	// one coupon's detail view for each tap.
	        	final Dialog dialog = new Dialog(getActivity(),android.R.style.Theme_Translucent);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.coupon_detail);
				   
				        dialog.show();
				        // These fields are replaced on every tap, so CouponCodeCallBack fills
				        // whichever detail dialog was opened last.
				        couponText = (TextView)dialog.findViewById(R.id.couponText);
				        description = (TextView)dialog.findViewById(R.id.couponDesc);
				        close = (Button)dialog.findViewById(R.id.couponClose);
				        visit = (Button)dialog.findViewById(R.id.couponVisit);
				        close.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
								
							}
						});
				        
		        // The row's "id" value picks the coupon; GetCouponDetail answers through
		        // CouponCodeCallBack.
		        String itemId = productsList.get(position).get("id");
		        GetCouponDetail GetCouponDetail = new com.jalrador.communication.GetCouponDetail(CouponListFragment.this
		    			, getActivity(),itemId,storeName);
		        GetCouponDetail.execute();
	           
	        }
	    });
	    
	}
	
   	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy)
	{
   		showProgress();
    		
    	View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
    	// Distance from the last child's bottom to the visible bottom edge; for example bottom
    	// 1200, height 800 and scrollY 400 give 0, meaning the end is reached.
    	int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
    		
    	if (diff <= 0)
    	{
    		if(num == 1)
    		{
    			num=0;
    		}
    	}
	}
    	

 	public void onScrollEnded(ObservableScrollView scrollView, int x, int y, int oldx, int oldy)
 	{
    	
  		
 		// While the gate is already 0, nothing is rescheduled.
 		if(num == 0)
 		{
 			num=0;
 		}
  		else if(num == 1)
  		{
  			showProgress();
  			// The gate closes now and the posted Runnable reopens it after SPLASH_DURATION (3000
  			// ms), so scroll ends within that window do nothing more.
  			num=0;
  			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				 
			      @Override
			      public void run() {
			    	  num=1;
			      }
			}, SPLASH_DURATION);
  		}
	}
    /**
     * Delay in milliseconds before the scroll gate reopens.
     */
    private static final int SPLASH_DURATION = 3000;
   
    public void showProgress()
    {
        
    }
    
    public void hideProgress()
    {
    	
    }
    
    @Override
    public void ProductFilterResultCallBack(ArrayList<HashMap<String, String>> products,String message) {

    	 if (dialog.isShowing()) {  
             dialog.dismiss();
         } 
        if (products != null) {
              
        					productsList.addAll(products);
                            loadmore++;
                        	
                            
                            filter++;
                            
                            gridadaptor.notifyDataSetChanged();
        } else 
        {
        	
                    // A null result resets the load counter to 0 and leaves the list as it was.
                    loadmore = 0;

        }

    }
    
    

    @Override
    public void Productcallback(ArrayList<HashMap<String, String>> products,String message,String pagetile,String sharemsg) {
    	// Double quotes are removed from the share message and the page title before MainActivity
    	// stores them.
    	String shareresult = sharemsg.replace("\"", "");
        MainActivity activity = (MainActivity) getActivity();
        // A reply that arrives after the user left the screen finds no activity.
        if (activity != null)
            activity.SetShareMessage(shareresult,pagetile.replace("\"", ""));
    	if (dialog.isShowing()) {  
            dialog.dismiss();
        } 

        // A non-empty result replaces the list. An empty result leaves old rows in place and only
        // shows the no-coupons text.
        if (products.size() >0) {
        	productsList.clear();
            productsList.addAll(products);
            loadmore++;
            gridadaptor.notifyDataSetChanged();
        } else
        {
            nocoupons.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void SelectId(String SelectId) {
        this.selectedId = SelectId;
    }
    @Override
    public void SortListCallBack(ArrayList<HashMap<String, String>> products) {
        // Only the first entry is read. Its "Sort" value is a JSON array string whose objects each
        // carry a "title", and an empty value leaves the spinner as it was.
        sortList.clear();
        sortList.addAll(products);
        
        if (sortList.get(0).get("Sort").length()>0) {
        	try {
				sortArray = new JSONArray(sortList.get(0).get("Sort"));
				sortListString = new ArrayList<String>();
				for (int i = 0; i < sortArray.length(); i++) {
					// The titles are shown in the same order as in the array.
					sortListString.add( sortArray.getJSONObject(i).getString("title"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	// Creating adapter for spinner
        			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, sortListString );
        	 
        	        // Drop down layout style - list view with radio button
        	        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        	 
        	        // attaching data adapter to spinner
        	        sort.setAdapter(dataAdapter);
        	        sort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

        				@Override
        				public void onItemSelected(AdapterView<?> arg0,
        						View arg1, int position, long arg3) {
        					// Sets the spinner back to the position that was just chosen; the
        					// chosen title is read but not passed on.
        					sort.setSelection(position);
        					String str = (String) sort.getSelectedItem();
        				}

        				@Override
        				public void onNothingSelected(AdapterView<?> arg0) {

        				}
        			});
        }
    }
    @Override
    public void SelectItemName(String itemName) {
    	
    }
	@Override
	public void CouponCodeCallBack(ArrayList<HashMap<String, String>> store) {
		
		// Only the first entry counts: its "coupon_code", "description" and "productlinks" fill
		// the views of the detail dialog opened last.
		couponCode = store.get(0).get("coupon_code");
		desc = store.get(0).get("description");
		final String URL = store.get(0).get("productlinks");
		couponText.setText(couponCode);
		description.setText(desc);
		visit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse(URL);
				// The link opens in any app that handles browsable text/html views of the URL,
				// which the listener keeps for this dialog.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setDataAndType(uri,"text/html");
				browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				getActivity().startActivity(browserIntent);
					
			}
		});
		
	}
	@Override
	public void OnError() {
		
	}
    
}
