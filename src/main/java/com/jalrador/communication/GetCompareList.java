/*
 * Fetches one page of product comparisons for a category id and key, turns each comparison into a
 * map holding two products' fields, and hands the maps to a ProductListCallBack. onPreExecute
 * creates ProductDetail, doInBackground performs the GET and runs Gson with CityListDeserializer
 * registered, and that deserializer fills ProductDetail and the share fields of the enclosing task
 * as a side effect rather than through its return value. onPostExecute then reads that shared
 * state on the UI thread to choose between Productcallback and OnError.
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
import com.jalrador.datastructure.PDIProduct;
import com.jalrador.datastructure.PDIProductObj;
import com.jalrador.interfaces.ProductListCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetCompareList extends AsyncTask<Void, Void, Void> {
    PDIProduct mObj;
    Context context;
    ProductListCallBack ProductListCallBack;
    /**
     * Rows built by the deserializer, one map per comparison object in the response.
     */
    ArrayList<HashMap<String, String>> ProductDetail;
    HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;
    UrlData UrlData;
    int currentPage;
    String category, categoryid, categorykey;
    /**
     * Sharetitle and sharemessage stay null unless the response has a share_url key, and are
     * passed to the callback either way.
     */
    String catID, catKey,Sharetitle,sharemessage;

    /**
     * The page, id and key become path segments: catID 5, catKey tv and page 2 request
     * compare-listing/5/tv/page/2/ followed by the key segment.
     */
    public GetCompareList(ProductListCallBack ProductListCallBack, int currentPage,String catID,String catKey, Context context) {
        this.ProductListCallBack = ProductListCallBack;
        this.context = context;
        this.currentPage = currentPage;
        this.catID=catID;
        this.catKey=catKey;
        UrlData = new UrlData(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs before doInBackground, so the list exists by the time the deserializer appends to
        // it on the worker thread.
        ProductDetail = new ArrayList<HashMap<String, String>>();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        com.jalrador.APIService.ServiceHandler sh = new com.jalrador.APIService.ServiceHandler();


        // Blocking GET on the worker thread; the logged path below leaves out the key segment.
        String jsonStr = sh.makeServiceCall(UrlData.baseurl()+"compare-listing/" + catID + "/" + catKey+ "/page/" + currentPage+"/"+"YOUR_API_KEY", com.jalrador.APIService.ServiceHandler.GET);
        Log.d("PROResponse: ", "> " + "compare-listing/" + catID + "/" + catKey+ "/page/" + currentPage);
        Gson mJson = new Gson();
        // A null body skips all parsing, so ProductDetail stays empty and onPostExecute calls
        // OnError.
        if (jsonStr != null) {
            try {

                listDataChild = new HashMap<String, ArrayList<HashMap<String, String>>>();
                // Parsed into PDIProduct first; if this throws, control jumps to the catch and the
                // CityList parse never runs, leaving no rows.
                mObj = mJson.fromJson(jsonStr, PDIProduct.class);
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(CityList.class, new CityListDeserializer());
                // The field naming policy has no effect on CityList, because the registered
                // deserializer reads the raw JSON itself.
                Gson gson = builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                CityList obj = gson.fromJson(jsonStr, CityList.class);


            } catch (Exception e) {

                // Rows added before a failure stay in ProductDetail and are still delivered to
                // Productcallback.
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

           // Productcallback fires only when at least one row was parsed. A failed request, a
           // bad response or an empty page calls OnError instead.
           if(ProductDetail.size()>0) {
               ProductListCallBack.Productcallback(ProductDetail, "",Sharetitle,sharemessage);

           } else {
               ProductListCallBack.OnError();
           }

        } catch (Exception e) {
            // An exception thrown by the callback is only printed, so OnError is not called in its
            // place.
            e.printStackTrace();
        }


    }

    /**
     * Target type that makes Gson dispatch to CityListDeserializer; Products gets whatever list
     * the deserializer passes.
     */
    public class CityList {
        List<PDIProductObj> Products;

        public CityList(List<PDIProductObj> ProductDetail) {
            this.Products = ProductDetail;

        }
    }


    /**
     * Non-static inner class, so it can write into the enclosing task's ProductDetail, Sharetitle
     * and sharemessage.
     */
    public class CityListDeserializer implements JsonDeserializer<CityList> {
        @Override
        public CityList deserialize(
                JsonElement element,
                Type type,
                JsonDeserializationContext context)
                throws JsonParseException {
            JSONObject obj;
            JsonObject jsonObject = element.getAsJsonObject();
            List<PDIProductObj> list = new ArrayList<>();

            // Top-level keys are handled in the order the response lists them: share_url sets the
            // share fields, success is skipped, and every other key must hold an array of
            // comparison objects.
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                if (entry.getKey().equals("share_url")) {
                    // toString gives the JSON form of the value, so a string URL keeps its
                    // surrounding double quotes.
                    sharemessage= jsonObject.get("share_url").toString();
                    Sharetitle="Compare Page";
                } else if (!entry.getKey().equals("success")) {
                    // getAsJsonArray throws IllegalStateException when the value is not an array,
                    // which ends the whole parse at that key.
                    JsonArray alPerson = jsonObject.get(entry.getKey()).getAsJsonArray();

                    for (int i = 0; i < alPerson.size(); i++) {
                        HashMap<String, String> ProductDetails = new HashMap<String, String>();

                        // The cast throws ClassCastException if an array element is not an object.
                        JsonObject eachObject = (JsonObject) alPerson.get(i);

                        String json = eachObject.toString();


                        try {
                            // Re-parsed with org.json so getString can read each field; getString
                            // also turns numeric values into strings.
                            obj = new JSONObject(json);
                            Log.d("My App", obj.toString());
                            // Fields are copied in order and the first missing key throws, so the
                            // map keeps only earlier fields: an object lacking the second product
                            // id keeps eight entries.
                            ProductDetails.put(com.control.Tags.PRODUCTTAG_CATGORY_ID, obj.getString(com.control.Tags.PRODUCTTAG_CATGORY_ID));
                            ProductDetails.put(com.control.Tags.PRODUCTTAG_CATGORY_KEY, obj.getString(com.control.Tags.PRODUCTTAG_CATGORY_KEY));
                            ProductDetails.put(com.control.Tags.PRODUCTTAG_PRODUCT_ID, obj.getString(com.control.Tags.PRODUCTTAG_PRODUCT_ID));
                            ProductDetails.put(com.control.Tags.PRODUCTTAG_PRODUCT_KEY, obj.getString(com.control.Tags.PRODUCTTAG_PRODUCT_KEY));
                            ProductDetails.put(com.control.Tags.PRODUCTTAG_PRODUCT_NAME, obj.getString(com.control.Tags.PRODUCTTAG_PRODUCT_NAME));

                            ProductDetails.put(com.control.Tags.PRODUCTTAG_PRODUCT_PIC, obj.getString(com.control.Tags.PRODUCTTAG_PRODUCT_PIC));
                            ProductDetails.put(com.control.Tags.PRODUCTTAG_CATGORY_ID2, obj.getString(com.control.Tags.PRODUCTTAG_CATGORY_ID2));
                            ProductDetails.put(com.control.Tags.PRODUCTTAG_CATGORY_KEY2, obj.getString(com.control.Tags.PRODUCTTAG_CATGORY_KEY2));
                            ProductDetails.put(com.control.Tags.PRODUCTTAG_PRODUCT_ID2, obj.getString(com.control.Tags.PRODUCTTAG_PRODUCT_ID2));
                            ProductDetails.put(com.control.Tags.PRODUCTTAG_PRODUCT_KEY2, obj.getString(com.control.Tags.PRODUCTTAG_PRODUCT_KEY2));
                            ProductDetails.put(com.control.Tags.PRODUCTTAG_PRODUCT_NAME2, obj.getString(com.control.Tags.PRODUCTTAG_PRODUCT_NAME2));
                            ProductDetails.put(com.control.Tags.PRODUCTTAG_PRODUCT_PIC2, obj.getString(com.control.Tags.PRODUCTTAG_PRODUCT_PIC2));


                        } catch (Throwable t) {

                        }


                        Log.d("My Apppp", ProductDetails.toString());
                        // Added even when partly or fully empty, so an object with none of the
                        // keys still makes ProductDetail.size() greater than zero.
                        ProductDetail.add(ProductDetails);


                    }

                }
            }

            // list is never filled, so the returned object carries no products; the result reaches
            // the caller only through ProductDetail.
            return new CityList(list);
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



}
