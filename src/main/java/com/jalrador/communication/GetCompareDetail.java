/*
 * Loads the specifications of two products for a side-by-side comparison and passes them to
 * Compare. doInBackground requests both products in one GET and parses the reply through
 * CityListDeserializer. The deserializer writes everything into this task's fields: the root
 * JsonObject, one spec map per product, the union of spec keys, and names, images and prices.
 * onPostExecute then calls compare.compare with those fields and compare.ProductSpec with the
 * reply text. Array index 0 is taken as the first product and index 1 as the second.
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
import com.jalrador.JSONS.JSONException;
import com.jalrador.JSONS.JSONObject;
import com.jalrador.datastructure.PDIProduct;
import com.jalrador.datastructure.PDIProductObj;
import com.jalrador.interfaces.Compare;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetCompareDetail extends AsyncTask<Void, Void, Void> {
    PDIProduct mObj;
    ArrayList<String> keyset=new ArrayList<>();
    LinkedHashMap<String,String> item_one=new LinkedHashMap<>();
    LinkedHashMap<String,String> item_two=new LinkedHashMap<>();
    Compare compare;
    Context context;
    String category,categorykey1,categorykey2,categoryid1,categoryid2,productid1,productkey1,productid2,productkey2,pdtname1,pdtImage1,pdtname2,pdtImage2,pdtpricetag1,pdtpricetag2;
    UrlData UrlData;
    /**
     * An insertion-ordered union of spec keys: product 1's keys first, then keys only product 2
     * has. Example: {ram, storage} and {storage, battery} give ram, storage, battery, and item_one
     * then has no battery entry.
     */
    Set<String> keysetdata=new LinkedHashSet<>();
    JSONObject obj2,obj,tempobj;
    JsonObject jsonObject;
    JsonArray arr;
    String shops,share_url;
    public GetCompareDetail(Compare compare, Context context, String categoryid, String categorykey, String productid1,
                            String productkey1, String productid2, String productkey2) {
         this.compare=compare;
         this.context=context;
         this.categoryid1=categoryid;
         this.categorykey1=categorykey;
         this.productid1=productid1;
         this.productkey1=productkey1;
         this.productid2=productid2;
         this.productkey2=productkey2;
        UrlData=new UrlData(context);
     }
     @Override
     protected void onPreExecute() {
         super.onPreExecute();
     }

          @Override
          protected Void doInBackground(Void... arg0) {

         // Creating service handler class instance
         ServiceHandler sh = new ServiceHandler();

              Log.d("PROResponse: ", "> " + "compare-details/"+productid1+","+productid2+"/"+productkey1+","+productkey2+"/"+categoryid1+"/"+categorykey1);

              // The ids and keys of both products are each joined with a comma into one path
              // segment; the single category id and key given to the constructor serve for both.
              String jsonStr = sh.makeServiceCall(
                      UrlData.baseurl()+"compare-details/"+productid1+","+productid2+"/"+productkey1+","+productkey2+"/"+categoryid1+"/"+categorykey1+"/YOUR_API_KEY",
                      ServiceHandler.GET);

              Log.d("DETAILS",String.valueOf(jsonStr));

              Gson mJson = new Gson();
             if (jsonStr != null) {
                 try {
                     mObj =mJson.fromJson(jsonStr, PDIProduct.class);
                     GsonBuilder gsonBuilder = new GsonBuilder();
                     gsonBuilder.registerTypeAdapter(CityList.class, new CityListDeserializer());
                     Gson gson = gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                     // The returned object is unused; this parse matters only for the fields the
                     // deserializer fills.
                     CityList list = gson.fromJson(jsonStr, CityList.class);
                 } catch (Exception e) 
                 {
                     e.printStackTrace();
                     System.out.println(e);
                 }
             } else {
                 // With no reply, onPostExecute still calls compare with empty maps and null
                 // names, and ProductSpec receives "JsonError".
                 Log.e("ServiceHandler", "Couldn't get any data from the url");
             }
          return null;
          }
     
      @Override
      protected void onPostExecute(Void result) {
           super.onPostExecute(result);

           try
               {

               compare.compare(keysetdata,item_one, item_two, pdtname1, pdtImage1, pdtname2, pdtImage2,pdtpricetag1,pdtpricetag2);
               // jsonObject is set only inside the deserializer. If that was never reached,
               // "JsonError" is sent instead.
               compare.ProductSpec(jsonObject != null ? jsonObject.toString() : "JsonError");

               }

               catch (Exception e) {
                   // Reached when either call above throws; both run again with "JsonError", and a
                   // second throw from here is not caught.
                   compare.compare(keysetdata, item_one, item_two, pdtname1, pdtImage1, pdtname2, pdtImage2, pdtpricetag1, pdtpricetag2);
                   compare.ProductSpec("JsonError");
               }


     }
      public class CityList
      {
          List<PDIProductObj> Products;
          
          public CityList(List<PDIProductObj> Products) {
              this.Products = Products;
          }

      }
  
      public class CityListDeserializer implements JsonDeserializer<CityList>  
          {  
              @Override  
              public CityList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)  
                                      throws JsonParseException  
              {  
                   // Kept in a field so onPostExecute can send the whole reply as text.
                   jsonObject = json.getAsJsonObject();
                   List<PDIProductObj>  Products = new ArrayList<PDIProductObj>(); 
                  for(Map.Entry<String, JsonElement> entry: jsonObject.entrySet())
                  {
                      if(!entry.getKey().equals("success"))
                      {
                    	  // Each array restarts at index 0, so a second non-"success" array would
                    	  // overwrite the names and prices and add into the same maps.
                    	  arr = jsonObject.get(entry.getKey()).getAsJsonArray();

                          for (int i = 0; i < arr.size(); i++) {

                              JsonObject eachObject = (JsonObject) arr.get(i);
                              String json1 = eachObject.toString();

                              tempobj = new JSONObject(json1);

                              // Only indexes 0 and 1 are stored anywhere; later elements are
                              // parsed but nothing from them is kept.
                              if(i==0)
                              {
                                  pdtpricetag1 = tempobj.get("price").toString();

                              }
                              if(i==1)
                              {
                                  pdtpricetag2=tempobj.get("price").toString();
                              }


                              // An element without a "specification" object gives null here, and
                              // the loop then throws, ending the whole parse with the fields
                              // filled so far.
                              JsonObject specification_obj = eachObject.getAsJsonObject("specification");
                              for (Map.Entry<String, JsonElement> each : specification_obj.entrySet()) {

                                  String key = each.getKey();

                                  try {

                                      // The element is re-parsed for each spec key; name and image
                                      // are set only for a product with at least one non-null spec
                                      // value.
                                      obj = new JSONObject(json1);

                                      try
                                      {
                                          // JSON null values are skipped, so that key is missing
                                          // from this product's map, and also from keysetdata
                                          // unless the other product has it.
                                          if(!specification_obj.get(key).isJsonNull())
                                          {
                                              JsonElement valueJsonElement = specification_obj.get(key);
                                              
                                              // toString gives JSON text, so a string spec keeps
                                              // its quotes: "8 GB" is stored with its quotes,
                                              // while the number 4 is stored as 4.
                                              String value = valueJsonElement.toString();
                                              
                                              if(i==0) {
                                                  // The spec is stored before the name and image are
                                                  // read; if either getString fails, the catch below
                                                  // keeps the spec and leaves the name or image
                                                  // unchanged.
                                                  item_one.put(key, value);
                                                  keysetdata.add(key);
                                                  pdtname1 = obj.getString("productname");
                                                  pdtImage1 = obj.getString("productimage");
                                              }
                                              else {
                                                  if(i==1) {
                                                      item_two.put(key, value);
                                                      keysetdata.add(key);
                                                      pdtname2 = obj.getString("productname");
                                                      pdtImage2 = obj.getString("productimage");
                                                  }
                                              }
                                          }
                                      }
                                      catch (JSONException e)
                                      {

                                      }
                                  }

                                  catch (Throwable t)
                                  {
                                      System.out.println(t);
                                  }
                              }
               }
                }
                }

                
                return new CityList(Products);  
            }  
        } 
    
}
