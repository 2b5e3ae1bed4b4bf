/*
 * Shows one product's detail screen: name, formatted price, image, rating, specification link and
 * a list of shops with their prices. onCreateView reads the category and product identifiers from
 * the arguments, shows a progress dialog and starts GetProductDetail with this fragment as its
 * callback. Productcallback then fills the shop list and calls layout(), which fills the header
 * and wires the price alert, specification and compare buttons. The price alert and rating actions
 * first check for a stored social sign-in id and offer Facebook or Google+ sign-in when it is
 * empty. Each action starts its own task and reports back through PriceAlertCallBack or
 * RatingCallBack.
 */
package com.jalrador.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.control.AppPreferences;
import com.control.Tags;
import com.lazyload.ImageLoader;
import com.jalrador.MainActivity;
import com.jalrador.R;
import com.jalrador.adaptors.ShopAdapter;
import com.jalrador.communication.GetProductDetail;
import com.jalrador.communication.SetPriceAlert;
import com.jalrador.communication.SetPriceDropAlert;
import com.jalrador.communication.SetRating;
import com.jalrador.interfaces.PriceAlertCallBack;
import com.jalrador.interfaces.ProductDetailCallBack;
import com.jalrador.interfaces.RatingCallBack;
import com.jalrador.social.FbLogin;
import com.jalrador.social.GPlus;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailFragment extends Fragment implements ProductDetailCallBack,PriceAlertCallBack,RatingCallBack{
	String category="category";
	/**
	 * Bundle keys under which onCreateView reads the category and product identifiers that every
	 * task here is given.
	 */
	String key="categorykey";
	String catid="categoryid";
	String pid="productid";
	String pkey="productkey";
	LinearLayout Rating;
	String catogery;
	TextView ItemName,price;
	ImageView img;
	HashMap<String, String> pdts;
	ImageLoader imgLoader;
	LinearLayout main,Specification;
	ListView listview;
	ArrayList<HashMap<String, String>> shopList,productsList;
	/**
	 * The shop being built while parsing; each one is added to shopList, which is created once per
	 * onCreateView and only appended to.
	 */
	HashMap<String, String> ProductShop;	
	FragmentTransaction ft;
	AppPreferences AppPreferences_fb;
	RatingBar showRate,mBar;
	View v;
	int alertPrice;
	String targetPrice,shopMessagetest,specificationValues,productname;
	GetProductDetail GetProductDetail;
	SetPriceAlert SetPriceAlert;
	SetPriceDropAlert SetPriceDropAlert;
	SetRating SetRating;
	JSONArray array;
	String filename="";
	String categoryStr=null;
	String categoryid=null,categorykey=null,productid=null,productkey=null;
	ProgressDialog dialog;
	Button compareBtn,priceAlert,ok,cancel;
	EditText priceValue;
	String shopDetails,share_url;
	/**
	 * Upper-cases the first letter of each space-separated word and joins the words with one space
	 * after each, so "samsung galaxy" gives "Samsung Galaxy " with a trailing space. An empty
	 * word, as between two spaces, throws on stringArray[0]; the catch then upper-cases only the
	 * first letter of the whole input. A null input ends in the inner catch and is returned as
	 * null.
	 */
	public String Capitalize(String word)
	{
		try{
			String source = word;
			StringBuffer res = new StringBuffer();
				String[] strArr = source.split(" ");
				for (String str : strArr) {
					char[] stringArray = str.trim().toCharArray();
					stringArray[0] = Character.toUpperCase(stringArray[0]);
					str = new String(stringArray);
					res.append(str).append(" ");
				}
		return res.toString();
		}catch(Exception e)
		{
			e.printStackTrace();
			try{
				if(word.length() > 0)
				{
					word=word.substring(0,1).toUpperCase()+word.substring(1);
					}}catch(Exception ex)
					{
					}
			
						
		}
		return word;
		
	}
	
	/**
	 * Gives a ListView its full content height so that it can sit inside a scrolling parent
	 * without scrolling on its own. Each row is measured at most as wide as the list, so that its
	 * text wraps as it will on screen, with an unbounded height, and the row heights are summed
	 * together with the dividers between rows. For example, three 100px rows with a 2px divider
	 * give 300 + 2*2 = 304. The list must have been laid out once, so that its width is known.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter(); 
		if (listAdapter != null) {
			int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.AT_MOST);
	        int totalHeight = 0;
	        View view = null;
	        for (int i = 0; i < listAdapter.getCount(); i++) {
	            // The previous row is offered back as the view to reuse, so the adapter may fill
	            // one view for every row instead of making one per row.
	            view = listAdapter.getView(i, view, listView);
	            if (i == 0)
	                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

	            // Width is bounded by the list so text wraps as on screen; height is unspecified
	            // so each row reports its full natural height.
	            view.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
	            totalHeight += view.getMeasuredHeight();
	        }
	        ViewGroup.LayoutParams params = listView.getLayoutParams();

	        // There is one fewer divider than rows, hence count - 1, and none without rows.
	        params.height = (totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount()-1, 0)));
	        
	        listView.setLayoutParams(params);
	        listView.requestLayout();
		}
	
	}		
	/**
	 * The framework re-creates fragments through a no-argument constructor, so anything the screen
	 * needs must come through getArguments().
	 */
	public DetailFragment()
	{
	}
	public DetailFragment(String catogery)
	{
		this.catogery=catogery;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// Holds the signed-in user's id under "id"; an empty id makes the rating and price alert
		// clicks offer sign-in instead of acting.
		AppPreferences_fb = new AppPreferences(getActivity(), "FbUserInfo");
		shopList = new ArrayList<HashMap<String,String>>();
		 v = inflater.inflate(R.layout.detail, container, false);
		
		imgLoader= new ImageLoader(getActivity());
		
		main=(LinearLayout)v.findViewById(R.id.main);
		// Hidden but laid out while loading, so that the price list's width is known when the
		// rows are measured.
		main.setVisibility(View.INVISIBLE);
		priceAlert = (Button) v.findViewById(R.id.Alert);
		Bundle arg = getArguments();
		if(arg!=null){
			categoryid=arg.getString(catid);
			categorykey=arg.getString(key);
			productid=arg.getString(pid);
			productkey=arg.getString(pkey);	
		}
		//Start Loader
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("Please Wait...");
		dialog.setIndeterminate(false);
		// The progress dialog can be dismissed with Back but not by a touch outside it.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		Specification = (LinearLayout) v.findViewById(R.id.SpecLayout);
		Rating = (LinearLayout) v.findViewById(R.id.ratingLayout);
		showRate = (RatingBar)v.findViewById(R.id.rating);
		
		Rating.setOnClickListener( new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Not signed in: offer sign-in, with request code 100 for Facebook and 101 for
				// Google+; signed in: show the star rating dialog.
				if(AppPreferences_fb.getData("id").length() <= 0 )
				{
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.socialnetworklayout);
					dialog.setCanceledOnTouchOutside(true);
					dialog.setCancelable(true);
					ImageView fb=(ImageView)dialog.findViewById(R.id.facebook);
					ImageView gplus=(ImageView)dialog.findViewById(R.id.gplus);
					fb.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							Intent myIntent = new Intent(getActivity(),FbLogin.class);
							startActivityForResult(myIntent,100);
							dialog.dismiss();
						}
					});
					gplus.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							Intent myIntent = new Intent(getActivity(), GPlus.class);
							startActivityForResult(myIntent,101);
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			
				else{
					
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.ratinglayout);
					dialog.setCanceledOnTouchOutside(true);
					dialog.setCancelable(true);
					dialog.show();
					dialog.getWindow().getAttributes().dimAmount=0.7f;
					dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					 
					cancel = (Button) dialog.findViewById(R.id.cancel);
					ok = (Button) dialog.findViewById(R.id.ok);
					
					cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					
					ok.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v) 
						{
							
						mBar= (RatingBar)dialog.findViewById(R.id.ratingBar);
						
						Float ratings= mBar.getRating();
						// Zero stars is refused with a toast; for example 3.5 stars is sent to
						// SetRating with the user id, while 0 is not.
						if(ratings>=1.0)
						{
						SetRating=new SetRating(DetailFragment.this, getActivity(),categoryid,categorykey,productid,productkey,AppPreferences_fb.getData("id"),ratings);
						SetRating.execute();
						dialog.cancel();
							
						}
						else{
							Toast.makeText(getActivity(), "Please click the stars", Toast.LENGTH_LONG).show();
						}
						}
					});
					
				}
				
									}
		});
		
		// Started last, after the progress dialog is showing and the click handlers exist, so any
		// callback finds them ready.
		GetProductDetail= new GetProductDetail(this, getActivity(),categoryid,categorykey,productid,productkey);
		GetProductDetail.execute();	
		 
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		System.out.println("===========onActivityCreated");
	}
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		System.out.println("===========onAttach");
	}
	@Override
	public void onDetach() 
	{
		super.onDetach();
		System.out.println("===========onDetach");
	}
	
	/**
	 * Cancels, with interruption, each of the four tasks that has been started and not yet
	 * finished; a task never started is null and skipped.
	 */
	public void killbackgroundProcess() {
		try {
			if(GetProductDetail!=null)
			{
				if(GetProductDetail.getStatus() != AsyncTask.Status.FINISHED) {
					GetProductDetail.cancel(true);
				}
			}
			if(SetPriceAlert!=null)
			{
				if(SetPriceAlert.getStatus() != AsyncTask.Status.FINISHED) {
					SetPriceAlert.cancel(true);
				}
			}
			
			if(SetPriceDropAlert!=null)
			{
				if(SetPriceDropAlert.getStatus() != AsyncTask.Status.FINISHED) {
					SetPriceDropAlert.cancel(true);
				}
			}
			if(SetRating!=null)
			{
				if(SetRating.getStatus() != AsyncTask.Status.FINISHED) {
					SetRating.cancel(true);
				}
			}
			
		} catch (Exception e) {
			System.out.println(""+e.getMessage());
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	super.onActivityResult(requestCode, resultCode, data);
	System.out.println("===========onActivityResult");
		// Only request code 110 is looked at here; the sign-in requests use 100 and 101.
		if(requestCode == 110) {
			data.getExtras().getString("status");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("resume-----");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		System.out.println("onStart-----");
	}
	
	@Override
	public void Productcallback(ArrayList<HashMap<String, String>> productDetail) 
	{
		// Several callbacks may dismiss the same progress dialog, so each checks that it is still
		// showing first.
		if(dialog.isShowing())
		{
			dialog.dismiss();
		}
		
		main.setVisibility(View.VISIBLE);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.mainLayout);
		LinearLayout top= (LinearLayout) v.findViewById(R.id.topLayout);
		listview = (ListView) v.findViewById(R.id.list);
		compareBtn = (Button) v.findViewById(R.id.compare);
	
		// The compare button starts hidden and is shown only for the five listed category ids.
		if(categoryid.equals("22") || categoryid.equals("57") || categoryid.equals("85") ||  categoryid.equals("113") |  categoryid.equals("142"))
		{
			compareBtn.setVisibility(View.VISIBLE);
		}
		
		TextView pricetext=(TextView)v.findViewById(R.id.pricetext);
		TextView spectext=(TextView)v.findViewById(R.id.SpecText);
		Typeface tf=Typeface.createFromAsset(getActivity().getAssets(),"font/proxima novaR Alt.otf");
		pricetext.setTypeface(tf);
		spectext.setTypeface(tf);
		pdts = new HashMap<String, String>();
		// Only the first map of the result is used, so the list must hold at least one entry.
		pdts = productDetail.get(0);	
		
		LinearLayout pricelist= (LinearLayout) v.findViewById(R.id.pricelistMain);
		LinearLayout specLayout = (LinearLayout) v.findViewById(R.id.SpecLayout);
		// A "message" entry in the result hides the top block; without one the top block is shown.
		String message =productDetail.get(0).get("message");
		if (message==null)
				{
			top.setVisibility(View.VISIBLE);
		}else
		{
			top.setVisibility(View.GONE);
		}
		
		String specDetails = productDetail.get(0).get("specification");
		// Absent values arrive as the text "null", not as Java null, so the specification and shop
		// fields must be non-null strings.
		if(!specDetails.equals("null")){
			specLayout.setVisibility(View.VISIBLE);
			
		}
		
		String shopDetails = productDetail.get(0).get("shopdetails");
		String shopMessage=productDetail.get(0).get("shopmessage");		
		shopMessagetest=shopMessage;

		if(!shopDetails.equals("null"))
		{
			try{
				pricelist.setVisibility(View.VISIBLE);
				// Each element of the shop array becomes one map of its keys to their values as
				// strings.
				array = new JSONArray(shopDetails);
		    	for (int i = 0; i < array.length(); i++) {
		            JSONObject obj = array.getJSONObject(i);
		            
		             ProductShop = new HashMap<String, String>();							             
		             @SuppressWarnings("rawtypes")
		             Iterator iter = obj.keys();
		             while (iter.hasNext()) 
		            		{
		            	 		String key = (String)iter.next();					             
		            		 try {										
									// org.json's NULL object equals null, so keys whose JSON value
									// is null are left out of the shop map.
									if(!obj.get(key).equals(null))
									{
										String keyValue= obj.get(key).toString();
										ProductShop.put(key, keyValue);
										
									}} catch (JSONException e) {
						  					}									
		            		}shopList.add(ProductShop);						            
		        							
		    						}  
		    						        							ShopAdapter gridadaptor = new ShopAdapter(getActivity(),
		    						shopList);
		    				        							listview.setAdapter(gridadaptor);
		    				        							// Called after setAdapter so the adapter's rows
		    				        							// exist to be measured.
		    				        							setListViewHeightBasedOnChildren(listview);   	                         
	                    listview.setOnItemClickListener(new OnItemClickListener () 
	                    {
	    						@Override
	    						public void onItemClick(AdapterView<?> parent,
	    								View view, int position, long id) 
	    						{
	    							Log.i("OnClick", "position = "+position);
	    							// The seller screen gets the whole shop array as text plus the
	    							// tapped position, and picks its own entry from them.
	    							SellerFragment fragment= new SellerFragment();    
	    							Bundle args= new Bundle();
	    							args.putString("position", Integer.toString(position));
	    							args.putString("sellerDetails", array.toString());
	    							fragment.setArguments(args);
									ft = getFragmentManager().beginTransaction();
	    							// Added on top rather than replacing, so this fragment stays
	    							// underneath and Back returns to it through the back stack.
	    							ft.add(R.id.content_frame,fragment);
	    							ft.addToBackStack("ProductList");
	    							ft.commit();
	    							
	    						}    						
	    	    					});
	                    
	                    listview.setOnTouchListener(new ListView.OnTouchListener() {
	                        @Override
	                        public boolean onTouch(View v, MotionEvent event) {
	                            // Keep the enclosing scroll container from taking the list's touches
	                            DetailFragment.this.v.getParent().requestDisallowInterceptTouchEvent(true);
	                            // Returning false leaves the touch to the list's own handling
	                            // after the parent is told not to intercept it.
	                            return false;
	                        }
	                    });
	                    
	                    // Called after the list is built; if the shop JSON fails to parse, the
	                    // catch hides the price list and layout() is not reached, so name, price
	                    // and image stay unfilled.
	                    layout();         		  
	              }catch(JSONException e){
	              	pricelist.setVisibility(View.GONE);
	              		e.printStackTrace();
	        							    		}
					}else{
						
						pricelist.setVisibility(View.VISIBLE);
						// Weight 1 with MATCH_PARENT lets the message area take the space the shop
						// list would have used.
						pricelist.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1));
						pricelist.removeAllViews();
						
						// The shop message arrives JSON-quoted; removing every double quote turns
						// "\"Not available\"" into Not available.
						String valString=shopMessage.replace("\"", "");
						
						TextView textView = new TextView(getActivity());
						textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,1));
						textView.setGravity(Gravity.CENTER);
						textView.setTextColor(Color.RED);
						textView.setText(valString);
						pricelist.addView(textView);
						layout();
					}		
		}
	@Override
	public void ProductSpec(String productSpec) {
		if(dialog.isShowing())
		{
			dialog.dismiss();
		}
		// Kept for the specification and compare screens, which receive it as text when opened.
		specificationValues = productSpec;
	}
	
	@Override
	public void ProductShops(String shops) {
		if(dialog.isShowing())
		{
			dialog.dismiss();
		}
		shopDetails=shops;
	}
	
	@Override
	public void Productshare_url(String share_url_mess) {
		// productname is set only in layout(), so it is null if this arrives before the detail has
		// been shown.
		String shareresult=share_url_mess.replace("\"", "");
		MainActivity activity = (MainActivity)getActivity();
		activity.SetShareMessage(shareresult,productname);
	}

	/**
	 * Orders shop maps by the string value under one key, compared as text, so "900" sorts after
	 * "1000"; both maps must hold the key.
	 */
	class MapComparator implements Comparator<HashMap<String, String>>
	{
	    private final String key;
	    public MapComparator(String key)
	    {
	        this.key = key;
	    }
	    
	    @Override
	    public int compare(HashMap<String, String> first,
	                       HashMap<String, String> second)
	    {
	        String firstValue = first.get(key);
	        String secondValue = second.get(key);
	        return firstValue.compareTo(secondValue);
	    }
	}
	
	
	
	/**
	 * Fills the header from pdts, which Productcallback must have set, and wires the price alert,
	 * specification and compare buttons. It reads the "price", "productname", "productimage",
	 * "specification" and "rating" entries.
	 */
	public void layout() {		
		Typeface tf;
		ItemName = (TextView) v.findViewById(R.id.ItemName);
		price= (TextView) v.findViewById(R.id.price);
		img=(ImageView)v.findViewById(R.id.itemImage);
		productname = pdts.get("productname");
		productname=Capitalize(productname);
		ItemName.setText(productname);
		
		tf=Typeface.createFromAsset(getActivity().getAssets(),"font/proxima novaR Alt.otf");
		Typeface tf1=Typeface.createFromAsset(getActivity().getAssets(),"font/proxima_nova_semibold.otf");
		ItemName.setTypeface(tf);
		price.setTypeface(tf1);
		
		// Groups thousands and keeps up to two decimals, so 45999.5 shows as "Rs. 45,999.5" and
		// 1200 as "Rs. 1,200".
		NumberFormat formatter = new DecimalFormat("###,###,###.##");
		// Parsed before the zero check, so the price text must be numeric even when it is "0".
		double amount = Double.parseDouble(pdts.get("price"));		
		if(pdts.get(Tags.PRODUCTTAG_PRODUCT_PRICE).equals("0"))
		{
		price.setText("Price Not Available");
		}else
		{
			price.setText("Rs. "+formatter.format(amount));
		}
		
		priceAlert.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppPreferences_fb.getData("id").length() <= 0 )
				{
					
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.socialnetworklayout);
					dialog.setCanceledOnTouchOutside(true);
					dialog.setCancelable(true);
					ImageView fb=(ImageView)dialog.findViewById(R.id.facebook);
					ImageView gplus=(ImageView)dialog.findViewById(R.id.gplus);
					fb.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							Intent myIntent = new Intent(getActivity(),FbLogin.class);
							startActivityForResult(myIntent,100);
							dialog.dismiss();
						}
					});
					gplus.setOnClickListener(new OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							Intent myIntent = new Intent(getActivity(), GPlus.class);
							startActivityForResult(myIntent,101);
							dialog.dismiss();
						}
					});
					dialog.show();
				}
				else 
				{
					
					// With no price ("0") the alert is sent at once without asking for a target;
					// otherwise the user enters a target price.
					if(pdts.get("price").equals("0"))
					{
						SetPriceAlert=new SetPriceAlert(DetailFragment.this,getActivity(),categoryid,categorykey,productid,productkey,AppPreferences_fb.getData("id"));
						SetPriceAlert.execute();
						System.out.println("=======================================in");
					}
					else
					{
						final Dialog dialog = new Dialog(getActivity());
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.set_price_layout);
						dialog.setCanceledOnTouchOutside(true);
						dialog.setCancelable(true);
						
						priceValue = (EditText)dialog.findViewById(R.id.priceValue);
						
						dialog.show();
						dialog.getWindow().getAttributes().dimAmount=0.7f;
						dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						
						cancel = (Button) dialog.findViewById(R.id.cancel);
						ok = (Button) dialog.findViewById(R.id.ok);
						
						cancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.cancel();
							}
						});
                        
						ok.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
							
								// The input is parsed only when non-empty, so an empty field
								// reaches the "Please Enter a Value" toast instead of a parse.
								targetPrice = priceValue.getText().toString();
								
								 if (targetPrice.length() > 0) {
									 alertPrice = Integer.parseInt(targetPrice);
								 }
								
								if(targetPrice.trim().equals(""))
								{
									Toast.makeText(getActivity(), "Please Enter a Value", Toast.LENGTH_LONG).show();
								}
								else if(alertPrice > Double.parseDouble(pdts.get("price")))
								{
									Toast.makeText(getActivity(), "Please Enter a lower price", Toast.LENGTH_LONG).show();
								}
								else{
									SetPriceDropAlert = new SetPriceDropAlert(DetailFragment.this, getActivity(),categoryid,categorykey,productid,productkey,AppPreferences_fb.getData("id"),targetPrice,pdts.get("price"));
									SetPriceDropAlert.execute();
									dialog.cancel();
								}
							}
						});
						
					}
				}
			}
		});
		
		imgLoader.DisplayImage(pdts.get("productimage"), 1,img);
		
		getActivity().runOnUiThread(new Runnable() 
		{
			public void run() 
			{
			}
		});
		// The specification link only gets a click handler when a specification was returned.
		if(!pdts.get("specification").equals("null"))
		{
			Specification.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				SpecFragment fragment= new SpecFragment();    
				Bundle args= new Bundle();
				args.putString("Specs", specificationValues);
				
				fragment.setArguments(args);
				ft = getFragmentManager().beginTransaction();
				ft.add(R.id.content_frame,fragment);
				ft.addToBackStack("Specification");
				ft.commit();
			}
		});
		}
		
		compareBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CompareFragment fragment = new CompareFragment();
				Bundle args= new Bundle();
				args.putString("Compare", specificationValues);
				args.putString("productid",productid);
				args.putString("productkey",productkey);
				args.putString("categoryid", categoryid);
				args.putString("categorykey", categorykey);
				// Passes the price as displayed, such as "Rs. 1,200" or "Price Not Available", not
				// the raw number.
				args.putString("tagprice", price.getText().toString());
				args.putString("productname", productname);
				args.putString("productimage", pdts.get("productimage"));
				fragment.setArguments(args);
				ft = getFragmentManager().beginTransaction();
				Log.i("OnClick", "position = ");
				ft.add(R.id.content_frame,fragment);
				ft.addToBackStack("Compare");
				ft.commit();
			}
		});
		// A rating value containing a double quote is not parsed and the bar keeps its default;
		// otherwise the text is read as a float, such as "3.5".
		if(!pdts.get("rating").toString().contains("\"")){
		mBar= (RatingBar)dialog.findViewById(R.id.ratingBar);
		showRate.setRating(Float.parseFloat(pdts.get("rating")));
		}
		}

	@Override
	public void PriceAlertCallBack(String message) 
	{
		// The reply may come after the user has left this screen, with no activity to show it in.
		if(getActivity() == null)
		{
			return;
		}
		
		// Shows the server's reply with its double quotes removed, in a dimmed dialog whose only
		// button is relabelled "Close".
		final Dialog succesdialog = new Dialog(getActivity());
		succesdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		succesdialog.setContentView(R.layout.successdialog);
		succesdialog.setCanceledOnTouchOutside(true);
		succesdialog.setCancelable(true);
		succesdialog.show();
		succesdialog.getWindow().getAttributes().dimAmount=0.7f;
		succesdialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		cancel = (Button) succesdialog.findViewById(R.id.cancel);
		cancel.setText("Close");
		
		TextView messageText=(TextView) succesdialog.findViewById(R.id.message);
		String value=message.replace("\"", "");
		messageText.setText(value);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				succesdialog.cancel();
			}
		});
	}
	@Override
	public void RatingCallBack(ArrayList<HashMap<String, String>> message) {
		// As with a price alert, the reply may come after the user has left this screen.
		if(getActivity() == null)
		{
			return;
		}
		
		final Dialog succesdialog = new Dialog(getActivity());
		succesdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		succesdialog.setContentView(R.layout.successdialog);
		succesdialog.setCanceledOnTouchOutside(true);
		succesdialog.setCancelable(true);
		
		TextView messageText=(TextView) succesdialog.findViewById(R.id.message);
		// The text comes from the "message" entry of the first map, so the reply list must hold at
		// least one map with that key.
		messageText.setText(""+message.get(0).get("message").toString());
		
		succesdialog.getWindow().getAttributes().dimAmount=0.7f;
		succesdialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		cancel = (Button) succesdialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				succesdialog.cancel();
			}
		});
		// Shown only after the message and dimming are set, unlike the price alert dialog, which
		// is shown before its text is filled.
		succesdialog.show();
	}
	}
