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

public class GetCouponCategoryItems extends AsyncTask<Void, Void, Void> {
    PDIProduct mObj;
    Context context;
    ProductListCallBack ProductListCallBack;
    ArrayList<HashMap<String, String>> ProductDetail;
    HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;
    UrlData UrlData;
    int currentPage;
    String category, categorykey;
    String item;

    /**
     * item is used as one path segment: item "fashion" requests coupons/fashion/ followed by the
     * key segment.
     */
    public GetCouponCategoryItems(ProductListCallBack ProductListCallBack, Context context, String item) {
        this.ProductListCallBack = ProductListCallBack;
        this.context = context;

        this.item=item;
        UrlData = new UrlData(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created before doInBackground, so the deserializer always has a list to append to.
        ProductDetail = new ArrayList<HashMap<String, String>>();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        ServiceHandler sh = new ServiceHandler();


        String jsonStr = sh.makeServiceCall(UrlData.baseurl()+"coupons/"+item+"/" + "YOUR_API_KEY", ServiceHandler.GET);
        Log.d("PROResponse: ", "> " + "coupons/"+item);
        Gson mJson = new Gson();
        // A null body skips parsing and leaves ProductDetail empty.
        if (jsonStr != null) {
            try {

                listDataChild = new HashMap<String, ArrayList<HashMap<String, String>>>();
                // If this PDIProduct parse throws, the CityList parse below is skipped and no rows
                // are added.
                mObj = mJson.fromJson(jsonStr, PDIProduct.class);
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(CityList.class, new CityListDeserializer());
                // The naming policy does not matter here, because the registered deserializer
                // reads the JSON tree directly.
                Gson gson = builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                CityList obj = gson.fromJson(jsonStr, CityList.class);


            } catch (Exception e) {

                // Rows added before a failure stay in ProductDetail and are still delivered.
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

            // Called whether or not any rows were parsed, including after a failed request, so the
            // receiver has to handle an empty list; the remaining three arguments are empty
            // strings.
            ProductListCallBack.Productcallback(ProductDetail, "","", "");
        } catch (Exception e) {
            System.out.println("EXCEPTION"+e.toString());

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



                // Every top-level key except success must hold an array of objects; any other
                // value throws and ends the parse at that key.
                if (!entry.getKey().equals("success")) {

                    JsonArray alPerson = jsonObject.get(entry.getKey()).getAsJsonArray();

                    for (int i = 0; i < alPerson.size(); i++) {
                        HashMap<String, String> ProductDetails = new HashMap<String, String>();

                        JsonObject eachObject = (JsonObject) alPerson.get(i);

                        String json = eachObject.toString();


                        try {
                            obj = new JSONObject(json);
                            // Copying stops at the first missing key: an object with id and title
                            // but no success field gives a two-entry map.
                            ProductDetails.put("id", obj.getString("id"));
                            ProductDetails.put("title", obj.getString("title"));
                            ProductDetails.put("success", obj.getString("success"));




                        } catch (Throwable t) {

                        }


                        Log.d("My App", ProductDetails.toString());
                        // Added even when empty, so each array element always yields one row.
                        ProductDetail.add(ProductDetails);


                    }

                }
            }

            // The returned list is never filled; the rows reach the caller only through
            // ProductDetail.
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
