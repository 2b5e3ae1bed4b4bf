/*
 * Fetches the deal types from the deals/dealtypes endpoint in the background and hands them to a
 * ProductFilterCallBack on the UI thread. onPreExecute creates DealTypes. doInBackground downloads
 * the JSON and parses it with a Gson whose CityList adapter is CityListDeserializer. Being an
 * inner class, that deserializer appends straight to DealTypes. onPostExecute passes DealTypes to
 * the callback only when it holds at least one entry.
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

public class GetDealsType  extends AsyncTask<Void, Void, Void> {
	
	Context context;
	UrlData UrlData;
	PDIProduct mObj;
	HashMap<String,ArrayList<HashMap<String, String>>> listDataChild;
	ProductFilterCallBack ProductFilterCallBack;
	/**
	 * Written on the background thread by the deserializer and read afterwards in onPostExecute;
	 * holds at most one map, whose "deals" value is the raw JSON text of the dealTypes array.
	 */
	ArrayList<HashMap<String, String>> DealTypes;
	 public GetDealsType(ProductFilterCallBack ProductFilterCallBack,Context context)
	    {
	        this.ProductFilterCallBack = ProductFilterCallBack;
	        this.context=context;
	        this.UrlData=new UrlData(context);
	    }

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	            // Must exist before doInBackground runs, because the deserializer appends to it
	            // during parsing.
	            this.DealTypes=new ArrayList<HashMap<String,String>>();
	    }
	    @Override
	    protected Void doInBackground(Void... params) {
	        // Creating service handler class instance
	        ServiceHandler sh = new ServiceHandler();
	        String url=null;
			url= UrlData.baseurl()+"deals/dealtypes/"+"YOUR_API_KEY";
	        String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);
	        
	        Log.d("PROResponse: ", "> "+"deals/dealtypes/");
	        Gson mJson=new Gson();

	        // A null response is only logged, so DealTypes stays empty and no callback fires.
	        if (jsonStr != null) {
	            try {
	                this.listDataChild=new HashMap<String, ArrayList<HashMap<String,String>>>();
	                // If this plain parse throws, for example on malformed JSON, the catch skips
	                // the CityList parse below and DealTypes stays empty.
	                mObj=mJson.fromJson(jsonStr, PDIProduct.class);
	        		GsonBuilder builder = new GsonBuilder();
	        		builder.registerTypeAdapter(CityList.class, new CityListDeserializer());
	                Gson gson1=builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create(); 
	           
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
	        // Empty means the request or parse failed or the response had no dealTypes key;
	        // exceptions from the callback are swallowed.
	        if(DealTypes.size()>0){
	            ProductFilterCallBack.Productfiltercallback(DealTypes);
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
				
				// Only the top-level "dealTypes" key is used:
				// {"success":1,"dealTypes":[{...},{...}]} yields one map
				// {"deals":"[{...},{...}]"}. A non-array value makes getAsJsonArray throw, and
				// doInBackground's catch handles it.
				if(entry.getKey().equals("dealTypes")){
					
					JsonArray arr = jsonObject.get(entry.getKey()).getAsJsonArray();
					 HashMap<String, String> ProductDetails=new HashMap<String,String>();
					ProductDetails.put("deals", arr.toString());
					DealTypes.add(ProductDetails);
					}				
			}	
			return new CityList(products);
	}
}
			
        }
