/*
 * Runs a product search on its own thread and reports the rows through SearchListCallBack. run()
 * sends a GET built from the search text, category id and category key, then parses the reply
 * twice: into PDIProduct, then through CityListDeserializer, whose side effect fills ProductDetail
 * with one string map per product. run() then posts an empty message to mhandler, and
 * handleMessage passes ProductDetail to Productcallback on the handler's thread. The handler is
 * created during construction, so the object must be built on a thread with a Looper.
 */
package com.jalrador.communication;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.control.Tags;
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
import com.jalrador.interfaces.SearchListCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetCategorySearchList extends Thread {
    Thread cThread=null;
    PDIProduct mObj; 
    String Key=null;
    SearchListCallBack SearchListCallBack;
    HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;
    Context context;
    String searchkey="",catId,catKey;
    ArrayList<HashMap<String, String>> ProductDetail;
    UrlData UrlData;
    public GetCategorySearchList(SearchListCallBack SearchListCallBack,Context context,String searchkey,String catId,String catKey) {
    	// The thread that builds this object; run() interrupts it when a throw escapes outside the
    	// inner parse block.
    	cThread = Thread.currentThread();
        Key="FIRSTTHREAD_"+searchkey;
    	this.SearchListCallBack=SearchListCallBack;
        this.context=context;
        this.catId=catId;
        this.catKey=catKey;
        this.searchkey=searchkey;
        UrlData=new UrlData(context);
        ProductDetail=new ArrayList<HashMap<String, String>>();
        // Must be set before start(); a daemon thread does not keep the process alive on its own.
        this.setDaemon(true);
    }
      @Override
      public void run() {
       
        try
        {
            // Thread.interrupted() both tests and clears this thread's flag, so an interrupt sent
            // to the search thread makes it return at the next check, and no callback is posted.
            if(Thread.interrupted())
            {
                
                return;
            }
            
        ServiceHandler sh = new ServiceHandler();
        if(Thread.interrupted())
        {
            return;
        }
        if(Thread.interrupted())
        {
            return;
        }
        // The text is encoded as one path segment, so '/', '?' or '#' in it stay part of the search.
        searchkey=Uri.encode(searchkey);
        String jsonStr = sh.makeServiceCall(
                UrlData.baseurl()+"search/"+searchkey+"/"+catId+"/"+catKey+"/YOUR_API_KEY",
                ServiceHandler.GET);
        if(Thread.interrupted())
        {
            return;
        }
        Log.d("PROResponse: ", "> " + "search/"+searchkey+"/"+catId+"/"+catKey);
        Gson mJson = new Gson();
        if(Thread.interrupted())
        {
            return;
        }
        // A null reply skips parsing, but the message below is still sent, so the callback gets an
        // empty ProductDetail.
        if (jsonStr != null) {
            try {
                if(Thread.interrupted())
                {
                	return;
                }
                listDataChild = new HashMap<String, ArrayList<HashMap<String, String>>>();
                if(Thread.interrupted())
                {
                	return;
                }
                // If this first parse throws, the CityList parse below is skipped and the callback
                // receives an empty list.
                mObj =mJson.fromJson(jsonStr, PDIProduct.class);
                if(Thread.interrupted())
                {
                	return;
                }
                GsonBuilder gsonBuilder = new GsonBuilder();
                if(Thread.interrupted())
                {
                	return;
                }
                gsonBuilder.registerTypeAdapter(CityList.class, new CityListDeserializer());
                if(Thread.interrupted())
                {
                	return;
                }
                Gson gson = gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                if(Thread.interrupted())
                {
                	return;
                }
                // The returned object is not read; what this call contributes is the
                // deserializer's side effect of filling ProductDetail.
                CityList list = gson.fromJson(jsonStr, CityList.class);
                if(Thread.interrupted())
                {
                	return;
                }
            } catch (Exception e) {
                // Parse errors are logged and swallowed, so the callback still runs with whatever
                // rows were added before the failure.
                e.printStackTrace();
                System.out.println(e);
                if(Thread.interrupted())
                {
                	return;
                }
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        }catch(Exception ex)
        {
            // Only throws from outside the inner parse block land here, such as one from the
            // request; no message is sent, so the callback never fires and the constructing thread
            // is interrupted instead.
            cThread.interrupt();
            return;
        }
        mhandler.sendEmptyMessage(0);
      }
      
      
    /**
     * Built with the no-argument Handler constructor during construction, so it binds to that
     * thread's Looper and delivers the callback there; ProductDetail is handed over through the
     * message queue after run() has finished writing it.
     */
    Handler mhandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            try
            {
                // These checks read and clear the interrupt flag of the handler's thread, not the
                // flag of the search thread.
                if(Thread.interrupted())
                {
                  return;  
                }
                if(ProductDetail.size()<=0)
                {
                    if(Thread.interrupted())
                    {
                      return;  
                    }
                 }
                else
                {
                if(Thread.interrupted())
                {
                  return;  
                } 
                }   
                if(Thread.interrupted())
                {
                  return;  
                }  
            SearchListCallBack.Productcallback(ProductDetail);
            if(Thread.interrupted())
            {
              return;  
            }  
            }catch(Exception e)
            {
                return;
            }
        }
    };
    /**Model Objects for Parsing**/
    public class CityList
    {
        /**
         * Only the deserializer builds this, and it always passes an empty list; the parsed rows
         * live in ProductDetail instead.
         */
        List<PDIProductObj> Products;
    	public CityList(List<PDIProductObj> Products) {
    		this.Products = Products;
    	}
        
    }
    
    public class City
    {
        public String categoryid = null;
        public String categorykey = null;
        public String productname = null;
        public String productid = null;
        public String productkey = null;
        public String productimage = null;
        public String price = null;
        
    }
  
    public class CityListDeserializer implements JsonDeserializer<CityList>  
        {  
            @Override  
            public CityList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  
                                    throws JsonParseException  
            {  
                JsonObject jsonObject = json.getAsJsonObject();  
                
                List<PDIProductObj>  Products = new ArrayList<PDIProductObj>(); 
                // Every top-level key except "success" must hold an array of objects. Example:
                // {"success":..., "items":[a, b]} adds two maps, or one if b lacks the price key.
                // A non-array value or a non-object element throws out of the whole parse and
                // keeps the rows already added.
                for(Map.Entry<String, JsonElement> entry: jsonObject.entrySet())  
                {
                	if(!entry.getKey().equals("success"))
                	{
                        HashMap<String, String> ProductDetails = null;
                	  JsonArray arr = jsonObject.get(entry.getKey()).getAsJsonArray();
                	  for(int i = 0; i < arr.size(); i++)
                      { ProductDetails = new HashMap<String, String>();
                          JsonObject eachObject = (JsonObject) arr.get(i);
                          String json1=eachObject.toString();
                          try
                          {
                          
                          // Each element is re-serialized and read with org.json, where getString
                          // throws JSONException for a missing key, and the catch below then drops
                          // just that element.
                          JSONObject obj=new JSONObject(json1);
                          Log.d("My App", obj.toString());
                          ProductDetails.put(Tags.PRODUCTTAG_CATGORY_ID, obj.getString(Tags.PRODUCTTAG_CATGORY_ID));
                          ProductDetails.put(Tags.PRODUCTTAG_CATGORY_KEY, obj.getString(Tags.PRODUCTTAG_CATGORY_KEY));
                          // Stored under the literal key "pid", unlike the Tags constants around
                          // it.
                          ProductDetails.put("pid", obj.getString("pid"));
                          ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_KEY, obj.getString(Tags.PRODUCTTAG_PRODUCT_KEY));
                          ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_NAME, obj.getString(Tags.PRODUCTTAG_PRODUCT_NAME));
                          ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_PIC, obj.getString(Tags.PRODUCTTAG_PRODUCT_PIC));
                          ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_PRICE, obj.getString(Tags.PRODUCTTAG_PRODUCT_PRICE));
                          // The map is added only when every getString above succeeded.
                          ProductDetail.add(ProductDetails);
                         
                          }
                          catch (Throwable t) {
                	    
                        }
                      }
                }
                }

                
                return new CityList(Products);  
            }  
        } 
    
}
