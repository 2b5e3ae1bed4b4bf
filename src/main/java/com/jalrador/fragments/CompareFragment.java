/*
 * Shows two products side by side. The first arrives through the fragment arguments with its
 * specification JSON; the second is picked on a search screen started for a result. onCreateView
 * binds the views and reads the ids. onActivityCreated fills the first product's name, price and a
 * sectioned specification list. onActivityResult checks the pick, shows a progress dialog and runs
 * GetCompareDetail, which is handed this fragment as its Compare, whose compare and ProductSpec
 * methods fill both headers and swap in a two-column list. The close button's visibility doubles
 * as the flag for whether a second product is loaded.
 */
package com.jalrador.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.control.NetworkConnectionDetector;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lazyload.ImageLoader;
import com.jalrador.MainActivity;
import com.jalrador.R;
import com.jalrador.adaptors.CompareAdapter;
import com.jalrador.adaptors.CompareTwoItemAdapter;
import com.jalrador.adaptors.SpecificationAdapter;
import com.jalrador.communication.GetCompareDetail;
import com.jalrador.interfaces.Compare;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CompareFragment extends Fragment implements Compare{
	
	SharedPreferences sharedpreferences;
	String category="category";
	String key="categorykey";
	String catid="categoryid";
	
	FragmentTransaction ft;

	NetworkConnectionDetector NetworkConnectionDetector;

	ListView listview;
	CompareAdapter gridadaptor;
	ArrayList<HashMap<String, String>> productsList;
	
	ArrayList<HashMap<String, String>> productsListtwo;
	ImageLoader imgLoaderOne,imgLoaderTwo;
	ImageView compareImageOne,compareImageTwo;
	TextView pdtNameTxtOne,pdtNameTxtTwo,ranking1,ranking2,pricetag1,pricetag2;
	String filename="";
	Button close;
	String catId;
	String catKey;
	
	/**
	 * Id and key of the product from the arguments; categoryid and categorykey are read into both
	 * these and catId/catKey.
	 */
	String preProductid;
	String preProductkey;
	String preCategoryid;
	String preCategorykey;
	
	/**
	 * Id and key of the second product, set in onActivityResult from the search result and read
	 * when image two is tapped while close is visible.
	 */
	String nextProductid;
	String nextProductkey;
	String nextCategoryid;
	String nextCategorykey;
	
	String catogery;
	
	HashMap<String, String> Hash_Map;
	HashMap<String, String> ProductSpec;
	/**
	 * Created only in onActivityResult and dismissed in compare.
	 */
	ProgressDialog dialog;
	
	/**
	 * Request code that ties the result in onActivityResult back to the search launched from image
	 * two's click.
	 */
	int COMPAREID=10;
	public CompareFragment() {
	}
	public CompareFragment(String catogery) {
		this.catogery=catogery;
	}
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);     
	    }
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
		 System.out.println("================CompareFragment");
		 ft=getFragmentManager().beginTransaction();
		 sharedpreferences = getActivity().getSharedPreferences("pref",Context.MODE_PRIVATE);
			
		 productsList = new ArrayList<HashMap<String,String>>();
		 productsListtwo = new ArrayList<HashMap<String,String>>();
		 
	        View rootView = inflater.inflate(R.layout.comparelistview, container, false);
	        
	        NetworkConnectionDetector= new NetworkConnectionDetector(getActivity());
			
				imgLoaderOne= new ImageLoader(getActivity());
				imgLoaderTwo= new ImageLoader(getActivity());
				
				compareImageOne =(ImageView) rootView.findViewById(R.id.image1);
				compareImageTwo =(ImageView) rootView.findViewById(R.id.image2);
				
				
				pdtNameTxtOne= (TextView)rootView.findViewById(R.id.pdtname1);
				pdtNameTxtTwo= (TextView)rootView.findViewById(R.id.pdtname2);
				
				ranking1= (TextView)rootView.findViewById(R.id.ranking1);
				ranking2= (TextView)rootView.findViewById(R.id.ranking2);
				
				pricetag1= (TextView)rootView.findViewById(R.id.pricetag1);
				pricetag2= (TextView)rootView.findViewById(R.id.pricetag2);
				
				Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "font/proxima novaR Alt.otf");
				pdtNameTxtOne.setTypeface(font);
				pdtNameTxtTwo.setTypeface(font);
				ProductSpec= new HashMap<String, String>();
				close =(Button) rootView.findViewById(R.id.close1);
				 // Without arguments every id stays null, and onActivityResult also skips its work
				 // because it reads the same arguments.
				 Bundle bundle = getArguments();
				 if (bundle!=null){
					 

					 catId=bundle.getString("categoryid");
					 catKey=bundle.getString("categorykey");
					 
					 
					 preProductid=bundle.getString("productid");
					 preProductkey=bundle.getString("productkey");
				
					 preCategoryid=bundle.getString("categoryid");
					 preCategorykey=bundle.getString("categorykey");
				 }
				 // Tapping the first product goes back one back-stack entry, leaving the compare
				 // screen.
				 compareImageOne.setOnClickListener(new View.OnClickListener() {
					    public void onClick(View v) {
						 FragmentManager manages = getActivity().getSupportFragmentManager();

							manages.popBackStack();
					    }
					});
				 compareImageTwo.setOnClickListener(new View.OnClickListener() {
					    public void onClick(View arg0) {
					    	// with a second product shown, open its details; otherwise pick one to compare
					    	if(close.getVisibility()==View.VISIBLE){
					    		DetailFragment fragment = new DetailFragment();
					    		Bundle args = new Bundle();
					    		args.putString("productid",nextProductid);
					    		args.putString("productkey",nextProductkey);
					    		args.putString("categoryid", nextCategoryid);
					    		args.putString("categorykey", nextCategorykey);
					    		fragment.setArguments(args);
							FragmentManager manage = getActivity().getSupportFragmentManager();

							// The two most recent back-stack entries are popped before the detail
							// is added under the name Detail, so going back from it skips them.
							manage.popBackStack();
							manage.popBackStack();

				    		FragmentTransaction transaction = manage.beginTransaction();
				    		transaction.add(R.id.content_frame, fragment).addToBackStack("Detail").commit();
				    		
				    		
				    	}else{
					    	// Passes the first product's category id and key; the chosen product
					    	// comes back in onActivityResult under COMPAREID.
					    	Intent myIntent = new Intent(getActivity(), SearchFragment.class);
					    	myIntent.putExtra("categoryid", catId); 
					    	myIntent.putExtra("categorykey", catKey); 
					    	CompareFragment.this.startActivityForResult(myIntent, COMPAREID);
					    	
				    	}
					    }
					});
		      
				
				
				listview=(ListView) rootView.findViewById(R.id.list);
		return rootView;
	 }

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
			// Clears only the second slot's views; the next* fields keep their values, but hiding
			// close sends the next tap on image two back to search.
			close.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View arg0) {
				    	pdtNameTxtTwo.setText("");
				    	compareImageTwo.setImageResource(R.drawable.add_compare);
				    	close.setVisibility(View.GONE);
				    	ranking2.setVisibility(View.GONE);
				    	pricetag2.setVisibility(View.GONE);

				    }
				});
			
			
			SpecificationAdapter gridadaptor = new SpecificationAdapter(getActivity());
			 String jsionString=null;
			 // The Compare argument holds the first product's specification JSON; if it is null,
			 // no keys are found and the list stays empty.
			 Bundle bundle1 = getArguments();
			 if (bundle1!=null){
				 jsionString=bundle1.getString("Compare");
					
					String pdtname=bundle1.getString("productname");
					
					String pdtimage=bundle1.getString("productimage");
					
					String tagprice=bundle1.getString("tagprice");
					imgLoaderOne.DisplayImage(pdtimage, 1,compareImageOne);
					pdtNameTxtOne.setText(pdtname);
				
					// A tag of 4999 becomes Rs. 4999, a tag already containing Rs or Not is shown
					// as is, and a missing tag shows Price Not available. The text null contains
					// neither word, so the check after this block replaces its Rs. null with Price
					// Not available.
					if(tagprice!=null){
						
						if(!tagprice.contains("Not") && !tagprice.contains("Rs")){
							pricetag1.setText("Rs. "+tagprice);	
						}else{
							pricetag1.setText(tagprice);
						}
	                
					}else{
							pricetag1.setText("Price Not available");
					}
					
					if(tagprice!=null && tagprice.equalsIgnoreCase("null")){
						pricetag1.setText("Price Not available");
					}
			 }
			
					  
				            try {
				            	// The keys include nested ones. specObject is only the top-level object,
				            	// so a nested key has no match there.
				            	List allKeys = getKeysFromJson(jsionString);
				            	JsonObject specObject = new Gson().fromJson(jsionString, JsonObject.class);
				            	Iterator<String> iter = allKeys.iterator();
				            // i only counts passes; iter advances once per pass, so both walk
				            // allKeys in step.
				            for (  int i = 0; i <allKeys.size(); i++) {
							   
							    String key = iter.next();
							    try {
					        		
					        		// A nested key, which has no match at the top level, is skipped;
					        		// only top-level keys are sections.
					        		if(specObject.get(key)!=null){
					        			gridadaptor.addSectionHeaderItem(key);
					        			JsonElement value = specObject.get(key);
					        			String keyValue = value.toString();

					        		// A section value that is not a JSON object makes this
					        		// constructor throw JSONException, caught below: the header
					        		// stays and that section gets no rows.
					        		JSONObject jObject  = new JSONObject(keyValue); 
					        		Iterator<String> iters = jObject.keys();
					        		 for( int j=0;j<jObject.length();j++){
					        			  String keyword = iters.next();
							        	
					        			// org.json stores a JSON null as JSONObject.NULL, whose
					        			// equals(null) is true, so null values get no row.
					        			if(!jObject.get(keyword).equals(null)){
					        					Object subvalue = jObject.get(keyword);
					        					
					        					String subkeyValue = subvalue.toString();
					        					
					        					gridadaptor.addItem(keyword, subkeyValue);
					        			}
					        			        
					        		  	}
					        		}
					        	
					        	} catch (JSONException e) {
					        		
					        	System.out.println(e);
					        	}
							    }} catch(Throwable t) {
				            }
			
			
			listview.setAdapter(gridadaptor);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
   
		 if (requestCode==COMPAREID) {
	          if (resultCode==getActivity().RESULT_OK) {
	        	  Bundle bundle1 = getArguments();
	        	  if (bundle1!=null){
	        		  String pdtId =bundle1.getString("productid");
	        		  String pdtkey=bundle1.getString("productkey");
	        		  
	        		  
	        		  // Picking the product already shown only shows a toast; the comparison
	        		  // request is sent only when the ids differ.
	        		  if(!pdtId.equals(data.getStringExtra("productid"))){
	        		  
	        		  String tagcompareprice = data.getStringExtra("tagprice");
	        		  
	        		  System.out.println("======"+tagcompareprice);
					
						// Applies the same price rule as the first product's tag to the picked
						// product.
						if(tagcompareprice!=null){
							if(!tagcompareprice.contains("Not") && !tagcompareprice.contains("Rs")){
								pricetag2.setText("Rs. "+tagcompareprice);	
							}else{
								pricetag2.setText(tagcompareprice);
							}
		                 
						}else{
							
							pricetag2.setText("Price Not available");
							
						}
						if(tagcompareprice!=null && tagcompareprice.equalsIgnoreCase("null")){
							pricetag2.setText("Price Not available");
						}
						pricetag2.setVisibility(View.VISIBLE);
					
						
					// Stays up until compare dismisses it; back can cancel it, a touch outside
					// cannot.
					dialog = new ProgressDialog(getActivity());
					dialog.setMessage("Please Wait...");
					dialog.setIndeterminate(false);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					// Stored so a later tap on image two can open this product's details.
					nextProductid = data.getStringExtra("productid");
					
					nextProductkey = data.getStringExtra("productkey");
					
					nextCategoryid = data.getStringExtra("categoryid");
					
					nextCategorykey = data.getStringExtra("categorykey");
					
					 // The category id and key come from the picked product, while the first
					 // product's id and key come from the arguments.
					 GetCompareDetail GetCompareDetail = new GetCompareDetail(CompareFragment.this,getActivity(),data.getStringExtra("categoryid"),data.getStringExtra("categorykey"),
									pdtId,pdtkey,data.getStringExtra("productid"),data.getStringExtra("productkey"));
							GetCompareDetail.execute();
        		  }else{
        			  Toast.makeText(getActivity(), "Same Products Cant be Compare",Toast.LENGTH_SHORT).show();
        		  }
        			
	        	  }
					
	          }
		 
	}
}
	
	/**
	 * Gson parses into plain maps and lists, and collectAllTheKeys gathers keys from every depth,
	 * each map's keys before those of its values. For {"A":{"x":1},"B":[{"y":2}]} the list is A,
	 * B, x, y; a null string gives an empty list.
	 */
	static List getKeysFromJson(String json) throws Exception {

	    List keys = new ArrayList();
	    Object things = new Gson().fromJson(json, Object.class);
	    collectAllTheKeys(keys, things);
	   
	    return keys;
	}
	/**
	 * Scalars and nulls end the recursion; a list adds no keys of its own but is searched element
	 * by element. The same name found at several depths is added each time.
	 */
	static void collectAllTheKeys(List keys, Object o) {
	    Collection values;
	    if (o instanceof Map) {
	        Map map = (Map)o;
	        keys.addAll(map.keySet());
	        values = map.values();
	    } else if (o instanceof Collection) {
	        values = (Collection)o;
	    } else {
	        return;
	    }
	    for (Object object : values) {
	        collectAllTheKeys(keys, object);
	    }
	
}

	/**
	 * Dismisses the dialog, then shows both images and names and makes close visible, which
	 * switches image two's tap from search to opening the second product's details. Any exception
	 * is printed, and the updates after it are skipped.
	 */
	@Override
	public void compare(Set<String> key,
			HashMap<String,String> item1,HashMap<String,String> item2, String pdtname1, String pdtimage1, String pdtname2,
			String pdtimage2,String pdtpricetag1,String pdtpricetag2) {
		 try {
			 if(dialog.isShowing())
			     dialog.dismiss();
			 imgLoaderOne.DisplayImage(pdtimage1, 1,compareImageOne);
				pdtNameTxtOne.setText(pdtname1);
				Log.d("IMAGE", "http://www.shop.example/"+pdtimage1);
				imgLoaderTwo.DisplayImage(pdtimage2, 1,compareImageTwo);
				pdtNameTxtTwo.setText(pdtname2);
				close.setVisibility(View.VISIBLE);
		        } catch(Exception e) {
		        	System.out.println("JSON" +e);
	        }
	}
	/**
	 * The string JsonError leaves the list unchanged. Otherwise each top-level key other than
	 * success is read as an array. Only a two-element array, one entry per product, yields ranks,
	 * share text and rows, and the adapter is set even when no entry qualifies.
	 */
	@Override
	public void ProductSpec(String jsonStr) {
	
		
		if(!jsonStr.equals("JsonError")){
			CompareTwoItemAdapter CompareTwoItemAdapter = new CompareTwoItemAdapter(getActivity());
			final Gson mGson = new Gson();
			JsonParser jsonParser = new JsonParser();
			JsonObject result = jsonParser.parse(jsonStr).getAsJsonObject();
			Set<Entry<String, JsonElement>> entrySet = result.entrySet();
			for(Entry<String,JsonElement> entry : entrySet){
				if(!entry.getKey().equals("success")){
					 Log.d("KEYS",entry.getKey().toString());
					
					 // Each lookup re-parses jsonStr from the start; the element reached is the
					 // same as entry.getValue().
					 int size =  jsonParser.parse(jsonStr).getAsJsonObject().get(entry.getKey()).getAsJsonArray().size();
					 
					 if(size==2){
						 // specification is taken as JSON text and parsed below into maps from
						 // section name to a map of name to value.
						 String data1 =  jsonParser.parse(jsonStr).getAsJsonObject().get(entry.getKey()).getAsJsonArray().get(0).getAsJsonObject().getAsJsonObject().get("specification").toString();
						 String data2 =  jsonParser.parse(jsonStr).getAsJsonObject().get(entry.getKey()).getAsJsonArray().get(1).getAsJsonObject().getAsJsonObject().get("specification").toString();
						 
						 String rank1 =  jsonParser.parse(jsonStr).getAsJsonObject().get(entry.getKey()).getAsJsonArray().get(0).getAsJsonObject().getAsJsonObject().get("rank").toString();
						 String rank2 =  jsonParser.parse(jsonStr).getAsJsonObject().get(entry.getKey()).getAsJsonArray().get(1).getAsJsonObject().getAsJsonObject().get("rank").toString();
						 
						 // share_url is read from the second element only; toString keeps the JSON
						 // quotes, which are stripped before the text goes to MainActivity.
						 String shareresult =  jsonParser.parse(jsonStr).getAsJsonObject().get(entry.getKey()).getAsJsonArray().get(1).getAsJsonObject().getAsJsonObject().get("share_url").toString();
						 if(!shareresult.equalsIgnoreCase("") && shareresult!=null && getActivity() instanceof MainActivity){
							 String finalashare = shareresult.replace("\"", "");
							 MainActivity activity = (MainActivity)getActivity();
							 activity.SetShareMessage(finalashare,"Compare");
						 }
						 
						 // A rank given as the JSON string "3" comes through toString with its
						 // quotes; stripping them gives 3, shown as Rank 3. An empty JSON string
						 // strips to nothing and leaves the rank hidden.
						 if(!rank1.equalsIgnoreCase("")&& rank1!=null ){
							 String fianlrank1 = rank1.replace("\"", "");
							 if(!fianlrank1.equalsIgnoreCase("")){
								 ranking1.setText("Rank "+fianlrank1);
								 ranking1.setVisibility(View.VISIBLE);
							 }
						 }
						 
						 if(!rank2.equalsIgnoreCase("")&& rank2!=null){
							 String fianlrank2 = rank2.replace("\"", "");
							 if(!fianlrank2.equalsIgnoreCase("")){ranking2.setText("Rank "+fianlrank2);
							 	ranking2.setVisibility(View.VISIBLE);
							 }
						 }
					        
					      Type TT_CAT_ANSWER = new TypeToken<Map<String, Map<String, String>>>() {}.getType();
					      Type TT_CAT_ANSWER1 = new TypeToken<Map<String, String>>() {}.getType();
					      Map<String, Map<String, String>> mapData1= mGson.fromJson(data1, TT_CAT_ANSWER);
					      Map<String, Map<String, String>> mapData2= mGson.fromJson(data2, TT_CAT_ANSWER);
					      Set<Entry<String, Map<String, String>>> mSetEntry;
					      Log.d("Data one",data1+"");
					      Log.d("Data two",data2+"");
					      
					      // walk the product with more sections so none are left out
					      if(mapData2.size()>mapData1.size()){
					    	  mSetEntry = mapData2.entrySet();
					      }else{
					    	  mSetEntry = mapData1.entrySet(); 
					      }
					      
				         Map<String, String> mapDataSub1;
				         Map<String, String> mapDataSub2;
				         for (Entry<String, Map<String, String>> specEntry : mSetEntry) {
				          
				        	 mapDataSub1 = mapData1.get(specEntry.getKey().toString());
				        	 mapDataSub2 = mapData2.get(specEntry.getKey().toString());
				        	 // A section that one product lacks becomes an empty map, so that
				        	 // product's column gets null values for the section.
				        	 if(mapDataSub1==null){
				        		 mapDataSub1 = new HashMap<String, String>();
				        	 }
				        	 if(mapDataSub2==null){
				        		 mapDataSub2 = new HashMap<String, String>();
				        	 }
				        
				         CompareTwoItemAdapter.addSectionHeaderItem(specEntry.getKey());
				        
				         Set<Entry<String, String>> mSetSubEntry;
					         
					         // Rows follow the larger of the two sub-maps; with equal sizes the
					         // first product's names and order are used.
					         if(mapDataSub2.size()>mapDataSub1.size()){
						    	   mSetSubEntry = mapDataSub2.entrySet();
						      }else{
						    	   mSetSubEntry = mapDataSub1.entrySet(); 
						      }
				         for (Entry<String, String> entry2 : mSetSubEntry) {
				            // get returns null when a product lacks the name, so addItem receives
				            // null for that side.
				            CompareTwoItemAdapter.addItem(entry2.getKey(),mapDataSub1.get(entry2.getKey().toString()), mapDataSub2.get(entry2.getKey().toString()));
				         }
				             
				     } 
					 
				}
			}
		 // Replaces the single-product specification adapter set in onActivityCreated.
		 listview.setAdapter(CompareTwoItemAdapter);	
		}
		
	}
	}
}
