/*
 * Fetches the coupon home feed on a background thread and delivers two lists of string maps,
 * stores and categories, to a CouponHomeCallBack on the UI thread. onPreExecute creates the lists,
 * doInBackground downloads the JSON and parses it with CityListDeserializer registered, and
 * onPostExecute hands the lists to the callback. The deserializer writes into the outer task's
 * lists instead of returning the data. The AsyncTask order of pre, background and post therefore
 * guarantees that the lists exist before they are filled, and that they are filled before the
 * callback reads them.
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
import com.jalrador.interfaces.CouponHomeCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetCouponsHome extends AsyncTask<Void, Void, Void> {

    CouponHomeCallBack CouponHomeCallBack;
    Context context;
    UrlData UrlData;
    /**
     * One map per store coupon with keys storename and storelogo; recreated in onPreExecute so
     * each run starts empty.
     */
    ArrayList<HashMap<String, String>> store;
    /**
     * Filled the same way from the "Category Coupon" array, with keys categoryname and
     * categorylogo.
     */
    ArrayList<HashMap<String, String>> category;
    HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;

    public GetCouponsHome(CouponHomeCallBack CouponHomeCallBack, Context context) {
        this.CouponHomeCallBack = CouponHomeCallBack;
        this.context = context;
        UrlData = new UrlData(context);
    }

    PDIProduct mObj;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        store = new ArrayList<>();
        category = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        ServiceHandler sh = new ServiceHandler();
        // A null response skips all parsing, so the callback later receives two empty lists.
        String jsonStr = sh.makeServiceCall(UrlData.baseurl() + "coupons/" + "YOUR_API_KEY", ServiceHandler.GET);

        Log.d("PROResponse: ", "> " + "coupons/");
        Gson mJson = new Gson();
        if (jsonStr != null) {
            try {

                listDataChild = new HashMap<>();
                // If this parse throws, control jumps to the catch before the deserializer runs
                // and both lists stay empty.
                mObj = mJson.fromJson(jsonStr, PDIProduct.class);

                // The deserializer fills the store and category lists as a side effect
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(CityList.class, new CityListDeserializer());
                Gson gson = builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                // Calling fromJson for CityList is what runs CityListDeserializer; the lists it
                // fills are the real output.
                CityList mResp = gson.fromJson(jsonStr, CityList.class);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e);
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");

        }

        return null;
    }

    /**
     * Runs on the UI thread and calls back even after a failed request or parse, passing empty or
     * partly filled lists.
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            // An exception from the callback is caught and printed.
            CouponHomeCallBack.CouponHomeCallBack(store,category);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class CityListDeserializer implements JsonDeserializer<CityList> {

        @Override
        public CityList deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext arg2) throws JsonParseException {
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            List<PDIProductObj> products = new ArrayList<>();
            // Keys are matched exactly and case-sensitively against "Store Coupons" and "Category
            // Coupon"; any other top-level key is ignored.
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {


                if (entry.getKey().equals("Store Coupons")) {
                    JsonArray pArray = jsonObject.get(entry.getKey()).getAsJsonArray();
                    for (int i = 0; i < pArray.size(); i++) {
                        HashMap<String, String> ProductDetails = new HashMap<>();

                        // The cast is outside the try, so a non-object element throws out of
                        // deserialize, and later elements and keys are never read.
                        JsonObject subObj = (JsonObject) pArray.get(i);
                        String json = subObj.toString();
                        // A missing key makes getString throw; the empty catch swallows it and the
                        // map is still added, e.g. {"storename":"A"} yields {storename=A} with no
                        // storelogo.
                        try {
                            JSONObject jObject;
                            jObject = new JSONObject(json);
                            Log.d("My App", jObject.toString());


                            ProductDetails.put("storename", jObject.getString("storename"));
                            ProductDetails.put("storelogo", jObject.getString("storelogo"));

                        } catch (Throwable t) {
                        }

                        store.add(ProductDetails);

                    }
                }
                if (entry.getKey().equals("Category Coupon")) {
                    JsonArray pArray = jsonObject.get(entry.getKey()).getAsJsonArray();
                    for (int i = 0; i < pArray.size(); i++) {
                        HashMap<String, String> ProductDetails = new HashMap<>();

                        JsonObject subObj = (JsonObject) pArray.get(i);
                        String json = subObj.toString();
                        try {
                            JSONObject jObject;
                            jObject = new JSONObject(json);
                            Log.d("My App", jObject.toString());


                            ProductDetails.put("categoryname", jObject.getString("categoryname"));
                            ProductDetails.put("categorylogo", jObject.getString("categorylogo"));

                        } catch (Throwable t) {
                        }

                        category.add(ProductDetails);

                    }
                }

            }

            // products is never added to, so the returned object always wraps an empty list.
            return new CityList(products);

        }

    }

    public class CityList {

        public CityList(List<PDIProductObj> products) {

            this.Products = products;
        }

        List<PDIProductObj> Products;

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
