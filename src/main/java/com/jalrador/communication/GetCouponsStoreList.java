/*
 * Fetches the list of all coupon stores on a background thread and passes it to a
 * CouponHomeCallBack on the UI thread. onPreExecute creates the store and category lists.
 * doInBackground downloads the JSON and parses it through CityListDeserializer, which appends one
 * map per store to the outer store list. onPostExecute then hands both lists to the callback.
 * Nothing in this class adds to category, so the callback always receives it empty.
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

public class GetCouponsStoreList extends AsyncTask<Void, Void, Void> {

    CouponHomeCallBack CouponHomeCallBack;
    Context context;
    UrlData UrlData;
    /**
     * One map per store with keys storename and storelogo, reset in onPreExecute before each run.
     */
    ArrayList<HashMap<String, String>> store;
    ArrayList<HashMap<String, String>> category;
    HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;

    public GetCouponsStoreList(CouponHomeCallBack CouponHomeCallBack, Context context) {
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
        // A null response skips parsing and the callback later gets two empty lists.
        String jsonStr = sh.makeServiceCall(UrlData.baseurl() + "coupons/allstores/" + "YOUR_API_KEY", ServiceHandler.GET);

        Log.d("PROResponse: ", "> " + "coupons/allstores/");
        Gson mJson = new Gson();
        if (jsonStr != null) {
            try {

                listDataChild = new HashMap<>();
                // A throw here reaches the catch before the deserializer runs, leaving store
                // empty.
                mObj = mJson.fromJson(jsonStr, PDIProduct.class);

                // The deserializer fills the store list as a side effect
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(CityList.class, new CityListDeserializer());
                Gson gson = builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                // Registering the deserializer for CityList is what makes this call fill store.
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
     * Calls back on the UI thread whether or not the fetch succeeded; failure shows up only as an
     * empty store list.
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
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
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {


                // Only the exact key "Store Coupons" is read; every other top-level key is
                // skipped.
                if (entry.getKey().equals("Store Coupons")) {
                    JsonArray pArray = jsonObject.get(entry.getKey()).getAsJsonArray();
                    for (int i = 0; i < pArray.size(); i++) {
                        HashMap<String, String> ProductDetails = new HashMap<>();

                        // This cast is outside the try, so a non-object element aborts the whole
                        // parse and keeps only the stores added before it.
                        JsonObject subObj = (JsonObject) pArray.get(i);
                        String json = subObj.toString();
                        // If storename or storelogo is missing, getString throws, the empty catch
                        // swallows it and the incomplete map is still added; an element with only
                        // storelogo gives an empty map, since storename is read first.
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


            }

            // products is never filled, so the result wraps an empty list.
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
