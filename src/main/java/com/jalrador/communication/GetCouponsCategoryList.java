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
import com.jalrador.interfaces.CouponHomeCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetCouponsCategoryList extends AsyncTask<Void, Void, Void> {
    PDIProduct mObj;
    Context context;
    CouponHomeCallBack CouponHomeCallBack;
    ArrayList<HashMap<String, String>> store;
    ArrayList<HashMap<String, String>> category;
    HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;
    UrlData UrlData;


    public GetCouponsCategoryList(CouponHomeCallBack CouponHomeCallBack, Context context) {
        this.CouponHomeCallBack = CouponHomeCallBack;
        this.context = context;
        UrlData = new UrlData(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Both lists are created before doInBackground so the deserializer can append to category;
        // nothing in this class adds to store.
        store = new ArrayList<HashMap<String, String>>();
        category = new ArrayList<HashMap<String, String>>();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        ServiceHandler sh = new ServiceHandler();


        String jsonStr = sh.makeServiceCall(UrlData.baseurl()+"coupons/allcategory/" + "YOUR_API_KEY", ServiceHandler.GET);
        Log.d("PROResponse: ", "> " + "coupons/allcategory/");
        Gson mJson = new Gson();
        // A null body skips parsing, leaving both lists empty.
        if (jsonStr != null) {
            try {

                listDataChild = new HashMap<String, ArrayList<HashMap<String, String>>>();
                // If this PDIProduct parse throws, the category parse below is skipped.
                mObj = mJson.fromJson(jsonStr, PDIProduct.class);
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(CityList.class, new CityListDeserializer());
                Gson gson = builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                CityList obj = gson.fromJson(jsonStr, CityList.class);


            } catch (Exception e) {

                // Categories added before a failure stay in the list and are still delivered.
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

            // Called whether or not parsing succeeded, so either list may be empty.
            CouponHomeCallBack.CouponHomeCallBack(store, category);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public class CityList {
        List<PDIProductObj> Products;

        public CityList(List<PDIProductObj> ProductDetail) {
            this.Products = ProductDetail;

        }
    }


    /**
     * Inner class, so it can write into the outer task's category list.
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

            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                // Only the key with this exact name, space and capitals included, is read; every
                // other top-level key is ignored, whatever its value type.
                if (entry.getKey().equals("Category Coupon")) {
                    // getAsJsonArray throws if this key does not hold an array, which ends the
                    // parse with no categories added.
                    JsonArray alPerson = jsonObject.get(entry.getKey()).getAsJsonArray();

                    for (int i = 0; i < alPerson.size(); i++) {
                        HashMap<String, String> ProductDetails = new HashMap<String, String>();

                        JsonObject eachObject = (JsonObject) alPerson.get(i);

                        String json = eachObject.toString();


                        try {
                            obj = new JSONObject(json);
                            Log.d("My App", obj.toString());
                            // Copying stops at the first missing key: an entry with a name but no
                            // logo gives a one-entry map.
                            ProductDetails.put("categoryname", obj.getString("categoryname"));
                            ProductDetails.put("categorylogo", obj.getString("categorylogo"));


                        } catch (Throwable t) {

                        }


                        // Added even when empty, so each array element always yields one category
                        // row.
                        category.add(ProductDetails);


                    }
                }
            }

            // The returned list is never filled; results reach the caller only through category.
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
