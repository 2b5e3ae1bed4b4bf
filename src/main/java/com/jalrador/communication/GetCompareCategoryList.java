/*
 * Fetches the list of compare categories in an AsyncTask and hands it to ProductListCallBack.
 * onPreExecute creates ProductDetail on the UI thread. doInBackground requests the listing and
 * parses it twice; the second pass goes through CityListDeserializer, which fills ProductDetail
 * and the share fields as a side effect. onPostExecute passes these to the callback, and a null
 * reply or a parse error still reaches it with an empty or partial list.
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
import com.jalrador.interfaces.ProductListCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetCompareCategoryList extends AsyncTask<Void, Void, Void> {
    PDIProduct mObj;
    ProductListCallBack ProductListCallBack;
    Context context;
    String category,item,categorykey,Sharemsg,ShareTilte;
    HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;
    ArrayList<HashMap<String, String>> ProductDetail;
    int currentPage;
    UrlData UrlData;
    public GetCompareCategoryList(ProductListCallBack ProductListCallBack,Context context,String item) {
         this.ProductListCallBack=ProductListCallBack;
         this.context=context;        
         this.item=item;
         UrlData=new UrlData(context);
     }
     @Override
     protected void onPreExecute() {
         super.onPreExecute();
         // Created here rather than in the constructor; when the task is started with execute(),
         // onPreExecute runs before doInBackground, so the deserializer finds the list ready.
         ProductDetail=new ArrayList<HashMap<String, String>>();
     }

          @Override
          protected Void doInBackground(Void... arg0) {

         // Creating service handler class instance
         ServiceHandler sh = new ServiceHandler();

             String jsonStr = sh.makeServiceCall(
                     UrlData.baseurl()+"compare-listing/types/YOUR_API_KEY",
                     ServiceHandler.GET);

             Log.d("PROResponse: ", "> " + "compare-listing/types/");

             Gson mJson = new Gson();
             if (jsonStr != null) {
                 try {
                     listDataChild = new HashMap<String, ArrayList<HashMap<String, String>>>();
                     mObj =mJson.fromJson(jsonStr, PDIProduct.class);
                     GsonBuilder gsonBuilder = new GsonBuilder();
                     gsonBuilder.registerTypeAdapter(CityList.class, new CityListDeserializer());
                     Gson gson = gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                     // The returned object is not read; the useful output is what the deserializer
                     // writes into ProductDetail, Sharemsg and ShareTilte.
                     CityList list = gson.fromJson(jsonStr, CityList.class);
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

           try {
               // The second argument is always an empty string; ShareTilte and Sharemsg stay null
               // unless some element carried catid, title, catkey and share_url.
               ProductListCallBack.Productcallback(ProductDetail,"",ShareTilte,Sharemsg);
               }
               catch (Exception e) {
                   System.out.println("EXCEPTION"+ e.toString());  
               }
     }
      public class CityList
      {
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
                  for(Map.Entry<String, JsonElement> entry: jsonObject.entrySet())  
                  {
                      // Each non-"success" top-level entry must be an array of objects, otherwise
                      // the parse throws and doInBackground logs it.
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
                          
                        	  // A missing key makes getString throw, and the catch skips the
                        	  // remaining lookups, yet the map is still added below. Example: an
                        	  // element without catkey yields a map with only catid and title, and
                        	  // Sharemsg keeps its earlier value.
                        	  JSONObject obj=new JSONObject(json1);
                              ProductDetails.put("catid", obj.getString("catid"));
                              ProductDetails.put("title", obj.getString("title"));
                              ProductDetails.put("catkey", obj.getString("catkey"));
                              // Rewritten for every complete element, so the last one with a
                              // share_url wins; ShareTilte is set only after share_url was read.
                              Sharemsg=obj.getString("share_url").toString();
                              ShareTilte="Compare Types";
                          }
                          catch (Throwable t) {

                          }
                          ProductDetail.add(ProductDetails);
                      }
                }
                }

                
                return new CityList(Products);  
            }  
        } 
    
}
