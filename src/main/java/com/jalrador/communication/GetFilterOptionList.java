/*
 * Fetches the selectable options of one filter in the background and passes them, with the JSON
 * key they came under, to a ProductFilterOptionCallBack. The request path depends on type: "Menu"
 * uses the phonetypes route with category, and anything else uses the product-listing route.
 * onPreExecute creates ProductDetail. While Gson parses the response, the inner
 * CityListDeserializer fills ProductDetail and keyValue. onPostExecute reads both and calls back
 * only if at least one option was added.
 */
package com.jalrador.communication;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.control.UrlData;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.jalrador.APIService.ServiceHandler;
import com.jalrador.datastructure.PDIProduct;
import com.jalrador.datastructure.PDIProductObj;
import com.jalrador.interfaces.ProductFilterOptionCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetFilterOptionList extends AsyncTask<Void, Void, Void> {
	
	Context context;
	UrlData UrlData;
	PDIProduct mObj;
	HashMap<String,ArrayList<HashMap<String, String>>> listDataChild;
	ProductFilterOptionCallBack ProductFilterOptionCallBack;
	 ArrayList<HashMap<String, String>> ProductDetail;
	 String categoryid;
	 String categorykey;
	 /**
	  * Set by the deserializer to the last top-level key other than "success" that it processes;
	  * stays null if there is none.
	  */
	 String keyValue;
	 String category;
	 /**
	  * filter is stripped of spaces in doInBackground, and that stripped form is what the callback
	  * receives; type selects the URL route and must not be null.
	  */
	 String filter,type;
	 public GetFilterOptionList(ProductFilterOptionCallBack ProductFilterOptionCallBack,Context context,String categoryid,String categorykey,String category,String filter,String type)
	    {
	        this.ProductFilterOptionCallBack = ProductFilterOptionCallBack;
	        this.context=context;
	        this.categoryid=categoryid;
	        this.categorykey=categorykey;	       	    
	        this.category=category;	        
	        this.type=type;
	        this.filter=filter;
	        this.UrlData=new UrlData(context);
	    }

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	            this.ProductDetail=new ArrayList<HashMap<String,String>>();
	    }
	    @Override
	    protected Void doInBackground(Void... params) {
	        // Creating service handler class instance
	        ServiceHandler sh = new ServiceHandler();

	        // Making a request to url and getting response
	        String url=null;
	        // replaceAll takes a regex; " " removes only space characters, so "Screen Size"
	        // becomes "ScreenSize" while tabs stay. A null filter throws here.
	        filter=filter.replaceAll(" ", "");
	        // Example with type "Menu", category "phones", categoryid "12", categorykey "mobiles",
	        // filter "Brand": base + "phonetypes/phones/12/mobiles/filter/Brand/" then the key
	        // segment; other types drop category and use "product-listing/".
	        if(type.equals("Menu")){	        	
	        	url =UrlData.baseurl()+"phonetypes/"+category+"/"+categoryid+"/"+categorykey+"/"+"filter"+"/"+filter+"/"+"YOUR_API_KEY";
	        	Log.d("PROResponse: ", "> "+UrlData.baseurl()+"phonetypes/"+category+"/"+categoryid+"/"+categorykey+"/"+"filter"+"/"+filter+"/");
	        }
	        else{
	        	url=UrlData.baseurl()+"product-listing/"+categoryid+"/"+categorykey+"/"+"filter"+"/"+filter+"/"+"YOUR_API_KEY";
	        	Log.d("PROResponse: ", "> "+"product-listing/"+categoryid+"/"+categorykey+"/"+"filter"+"/"+filter+"/");
	        }
	       
	        String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);
	      
	        Gson mJson=new Gson();

	        if (jsonStr != null) {
	            try {
	                this.listDataChild=new HashMap<String, ArrayList<HashMap<String,String>>>();
	              
	        		GsonBuilder builder = new GsonBuilder();
	        		builder.registerTypeAdapter(CityList.class, new CityListDeserializer());
	                Gson gson1=builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create(); 
	           
	                // Any exception from the deserializer, such as a non-array value or a
	                // non-object element, ends the parse here and keeps the options added so far.
	                CityList citylist = gson1.fromJson(jsonStr.trim(), CityList.class);
	         			         
	            } catch (Exception e) {
	            	
	            	e.printStackTrace();
	            	System.out.println(e);
	            }

	        } else {
	            Log.e("ServiceHandler", "Couldn't get any data from the url");
	        }

	        return null;
	    }

	    @Override
	    protected void onPostExecute(Void result) {
	        super.onPostExecute(result);
	        try{
	        if(ProductDetail.size()>0){
	            // keyValue, the stripped filter and the category fields travel with the options;
	            // exceptions from the callback are swallowed.
	            ProductFilterOptionCallBack.ProductFilterOptionCallBack(ProductDetail,keyValue,filter,categoryid,categorykey,category);
	        }

	        }catch(Exception ex){
	        	
	        }
	    }
	
	public class CityList {
		List<PDIProductObj> Products;	
		public CityList(List<PDIProductObj> Products) {
			this.Products=Products;
		}
	}
	public class City {
		public String categoryid = null;
		public String categorykey = null;
		public String productname = null;
		public String productid = null;
		public String productkey = null;
		public String productimage = null;
		public String price = null;
	}
	
	public class CityListDeserializer implements JsonDeserializer<CityList> {
		public CityList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)	throws JsonParseException {
			JsonObject jsonObject = json.getAsJsonObject();
			List<PDIProductObj> products = new ArrayList<PDIProductObj>();
			for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
				
				// Every top-level key except "success" is treated as an array of option objects;
				// with two such keys, options from both are added and keyValue keeps the later
				// one.
				if(!entry.getKey().equals("success")){
					keyValue=entry.getKey();
						JsonArray arr = jsonObject.get(entry.getKey()).getAsJsonArray();
					for(int i=0;i<arr.size();i++){
					 HashMap<String, String> ProductDetails=new HashMap<String,String>();
					 // The cast throws ClassCastException for a non-object element, which leaves
					 // this loop and is caught in doInBackground.
					 JsonObject eachObject = (JsonObject) arr.get(i);
					 String json1 = eachObject.toString();
					 JSONObject obj = null; 
					
				      try {
				        // getString throws when "id" or "title" is absent; the map is still
				        // appended below, so an option can hold only its id or nothing.
				        obj = new JSONObject(json1);
				        ProductDetails.put("id", obj.getString("id"));
				        ProductDetails.put("title", obj.getString("title"));
				      } catch (Throwable t) {
				        
				      }
					ProductDetail.add(ProductDetails);
					}
			}	
		}
			return new CityList(products);
	}
}
			
        }
