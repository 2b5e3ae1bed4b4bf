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
import com.jalrador.interfaces.CouponCodeCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetCouponDetail extends AsyncTask<Void, Void, Void> {
    PDIProduct mObj;
    Context context;
    CouponCodeCallBack CouponCodeCallBack;
    ArrayList<HashMap<String, String>> ProductDetail;
    HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;
    UrlData UrlData;
    String productid,store,shops,specs;

    /**
     * store and productid form the path: store "s1" and productid "42" request coupons/s1/42/
     * followed by the key segment.
     */
    public GetCouponDetail(CouponCodeCallBack CouponCodeCallBack, Context context, String productid,String store) {
        this.CouponCodeCallBack = CouponCodeCallBack;
        this.context = context;
        this.productid=productid;
        this.store=store;

        UrlData = new UrlData(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Must exist before doInBackground, because the deserializer appends to it from the worker
        // thread.
        ProductDetail = new ArrayList<HashMap<String, String>>();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        ServiceHandler sh = new ServiceHandler();

        Log.d("PROResponse: ", "> " + "coupons/"+store+"/"+productid);
        String jsonStr = sh.makeServiceCall(UrlData.baseurl()+"coupons/"+store+"/"+productid+"/" + "YOUR_API_KEY", ServiceHandler.GET);

        Gson mJson = new Gson();
        // A null body skips parsing, leaving ProductDetail empty and the callback uncalled.
        if (jsonStr != null) {
            try {

                listDataChild = new HashMap<String, ArrayList<HashMap<String, String>>>();
                // If this PDIProduct parse throws, control jumps to the catch and the coupon parse
                // below never runs.
                mObj = mJson.fromJson(jsonStr, PDIProduct.class);
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(CityList.class, new CityListDeserializer());
                Gson gson = builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                CityList obj = gson.fromJson(jsonStr, CityList.class);


            } catch (Exception e) {

                // Maps added before a failure stay in ProductDetail and are still delivered.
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
            // With an empty list no callback is made at all, so a failed request or empty response
            // is signalled to the caller only by silence.
            if (ProductDetail.size() > 0)
                CouponCodeCallBack.CouponCodeCallBack(ProductDetail);
        } catch (Exception e) {
            System.out.println("GETDEATILS"+e);
        }


    }

    public class CityList {
        List<PDIProductObj> Products;


        public CityList(List<PDIProductObj> ProductDetail) {
            this.Products = ProductDetail;

        }
    }


    /**
     * Inner class, so it can add to the outer task's ProductDetail.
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


                if (!entry.getKey().equals("success")) {

                    // Under "message" the key yields one map holding just the message; under any
                    // other key it yields one map of coupon fields per coupon.
                    HashMap<String, String> ProductDetails = new HashMap<String, String>();

                     if (!entry.getKey().equals("message")) {

                         // Any key other than success and message must hold an array; another
                         // value throws and ends the parse at that key.
                         JsonArray alPerson = jsonObject.get(entry.getKey()).getAsJsonArray();


                         // Each coupon after the first starts a new map once the one before is
                         // added; the last map is added below.
                         for (int i = 0; i < alPerson.size(); i++) {
                             if (i > 0) {
                                 ProductDetail.add(ProductDetails);
                                 ProductDetails = new HashMap<String, String>();
                             }

                             JsonObject eachObject = (JsonObject) alPerson.get(i);

                             String json = eachObject.toString();


                             try {
                                 // A missing field stops copying for that coupon only; its partial
                                 // map is still added when the next coupon starts or after the
                                 // loop.
                                 obj = new JSONObject(json);
                                 ProductDetails.put("coupon_code", obj.getString("coupon_code"));
                                 ProductDetails.put("description", obj.getString("description"));
                                 ProductDetails.put("productlinks", obj.getString("productlinks"));


                             } catch (Throwable t) {
                                 System.out.println("CATCH"+t);

                             }
                         }
                     } else{
                         // toString keeps the JSON form, so a string message includes its
                         // surrounding double quotes.
                         ProductDetails.put("message", entry.getValue().toString());
                     }


                        // Adds the last coupon's map, or the message map: an array of three
                        // coupons yields three maps, while an empty array still yields one empty
                        // map, which makes the callback fire.
                        ProductDetail.add(ProductDetails);



                }
            }

            // The returned list is never filled; results travel only through ProductDetail.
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
