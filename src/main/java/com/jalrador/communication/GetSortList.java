package com.jalrador.communication;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.control.UrlData;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.jalrador.APIService.ServiceHandler;
import com.jalrador.interfaces.SortListCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the sort options of a category listing and passes them to SortListCallBack, but only
 * when the response held a "Sort" entry. The options are the same for side-menu listings.
 */
public class GetSortList extends AsyncTask<Void, Void, Void> {
	
	UrlData UrlData;
	SortListCallBack SortListCallBack;
	 /**
	  * Created in onPreExecute and appended to by CityListDeserializer during doInBackground.
	  */
	 ArrayList<HashMap<String, String>> ProductDetail;
	 String categoryid;
	 String categorykey;
	 public GetSortList(SortListCallBack SortListCallBack,Context context,String categoryid,String categorykey,String category)
	    {
	        this.SortListCallBack = SortListCallBack;
	        this.categoryid=categoryid;
	        this.categorykey=categorykey;	       	    
	        this.UrlData=new UrlData(context);
	    }

	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	            // Created before doInBackground starts, so the deserializer always has a list to
	            // append to, and each run starts empty.
	            this.ProductDetail=new ArrayList<HashMap<String,String>>();
	    }
	    @Override
	    protected Void doInBackground(Void... params) {
	        // Creating service handler class instance
	        ServiceHandler sh = new ServiceHandler();

	        // categoryid and categorykey go in unencoded, so a '/' in either adds a path segment.
	        String url=UrlData.baseurl()+"product-listing/"+categoryid+"/"+categorykey+"/"+"sort"+"/"+"YOUR_API_KEY";

	        String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);
	        
	        Log.d("PROResponse: ", "> "+"product-listing/"+categoryid+"/"+categorykey+"/"+"sort"+"/");

	        // On a failed fetch the list stays empty, so no callback is made.
	        if (jsonStr != null) {
	            try {
	        		GsonBuilder builder = new GsonBuilder();
	        		builder.registerTypeAdapter(CityList.class, new CityListDeserializer());
	                // Called only so the deserializer can fill ProductDetail.
	                builder.create().fromJson(jsonStr, CityList.class);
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
	        // An exception thrown by the callback is swallowed here.
	        try{
	        // The caller reads the first entry, so an empty list is not passed on.
	        if(ProductDetail.size()>0){
	            SortListCallBack.SortListCallBack(ProductDetail);
	        }

	        }catch(Exception ex){
	        	
	        }
	    }
	
	/**
	 * Only a marker type, so that Gson hands the whole document to CityListDeserializer. Its
	 * instance carries nothing.
	 */
	public class CityList {
	}
	
	/**
	 * Keeps the "Sort" array, objects with "id" and "title", as unparsed JSON text under the same
	 * key.
	 */
	public class CityListDeserializer implements JsonDeserializer<CityList> {
		/**
		 * The root must be a JSON object. Otherwise getAsJsonObject throws, and doInBackground
		 * only logs the error.
		 */
		public CityList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)	throws JsonParseException {
			JsonObject jsonObject = json.getAsJsonObject();
			for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
				// Keys in a parsed JsonObject are unique, so at most one map is added. Other keys
				// are ignored.
				if(entry.getKey().equals("Sort")){
					JsonArray arr = jsonObject.get(entry.getKey()).getAsJsonArray();
					HashMap<String, String> ProductDetails=new HashMap<String,String>();
					// Stored as compact JSON text, for example [{"id":"1","title":"Price"}].
					ProductDetails.put("Sort", arr.toString());
					ProductDetail.add(ProductDetails);
				}
			}
			return new CityList();
		}
	}
}
