/*
 * Downloads the filter types for one category in the background and hands them to a
 * ProductFilterCallBack on the UI thread. onPreExecute creates ProductDetail. doInBackground
 * fetches the JSON and parses it through a Gson whose CityList adapter is CityListDeserializer.
 * Because that deserializer is an inner class, it appends to ProductDetail directly. onPostExecute
 * calls back only when ProductDetail is non-empty, so a failed request or parse produces no call
 * at all.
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
import com.jalrador.interfaces.ProductFilterCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetFilterList extends AsyncTask<Void, Void, Void> {
	
	Context context;
	UrlData UrlData;
	PDIProduct mObj;
	HashMap<String,ArrayList<HashMap<String, String>>> listDataChild;
	ProductFilterCallBack ProductFilterCallBack;
	 /**
	  * Holds at most one map, keyed "Filter types", whose value is the raw JSON text of that
	  * array; written on the background thread and read after it in onPostExecute.
	  */
	 ArrayList<HashMap<String, String>> ProductDetail;
	 String categoryid;
	 String categorykey;
	 String category; 
	 public GetFilterList(ProductFilterCallBack ProductFilterCallBack,Context context,String categoryid,String categorykey,String category)
	    {
	        this.ProductFilterCallBack = ProductFilterCallBack;
	        this.context=context;
	        this.categoryid=categoryid;
	        this.categorykey=categorykey;	       	    
	        this.category=category;	        
	        this.UrlData=new UrlData(context);
	    }

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	            // Created on the UI thread before doInBackground, so the deserializer always has a
	            // list to append to.
	            this.ProductDetail=new ArrayList<HashMap<String,String>>();
	    }
	    @Override
	    protected Void doInBackground(Void... params) {
	        // Creating service handler class instance
	        ServiceHandler sh = new ServiceHandler();

	        // Making a request to url and getting response
	        String url=null;
	        	// Example: categoryid "12" and categorykey "mobiles" give base +
	        	// "product-listing/12/mobiles/filter/" followed by the key segment; both values
	        	// are inserted as given, with no encoding.
	        	url=	UrlData.baseurl()+"product-listing/"+categoryid+"/"+categorykey+"/"+"filter"+"/"+"YOUR_API_KEY";
	       

	        String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);
	        
	        // Logs the path without the base URL or the key segment.
	        Log.d("PROResponse: ", "> "+"product-listing/"+categoryid+"/"+categorykey+"/"+"filter"+"/");
	        Gson mJson=new Gson();

	        // A null response is only logged, leaving ProductDetail empty so onPostExecute makes
	        // no call.
	        if (jsonStr != null) {
	            try {
	                this.listDataChild=new HashMap<String, ArrayList<HashMap<String,String>>>();
	                // A throw from this plain parse, such as on malformed JSON, jumps to the catch
	                // and skips the filter-type parse.
	                mObj=mJson.fromJson(jsonStr, PDIProduct.class);
	        		GsonBuilder builder = new GsonBuilder();
	        		builder.registerTypeAdapter(CityList.class, new CityListDeserializer());
	                Gson gson1=builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create(); 
	           
	                // Gson hands the whole response object to CityListDeserializer; what matters
	                // is what it appends to ProductDetail while this call runs.
	                CityList citylist = gson1.fromJson(jsonStr, CityList.class);
	         			         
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
	        // Exceptions thrown by the callback are swallowed.
	        if(ProductDetail.size()>0){
	            ProductFilterCallBack.Productfiltercallback(ProductDetail);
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
				
				// The key is matched exactly, space and capitals included; any other top-level key
				// is ignored, and a non-array value throws into doInBackground's catch.
				if(entry.getKey().equals("Filter types")){
					
					JsonArray arr = jsonObject.get(entry.getKey()).getAsJsonArray();
					 HashMap<String, String> ProductDetails=new HashMap<String,String>();
					ProductDetails.put("Filter types", arr.toString());
					ProductDetail.add(ProductDetails);
					}				
			}	
			return new CityList(products);
	}
}
			
        }
