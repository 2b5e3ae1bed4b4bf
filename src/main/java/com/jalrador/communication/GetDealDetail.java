/*
 * Loads one deal's detail from a URL built from category and product ids and keys, then hands the
 * parsed fields and the similar-deals JSON to a ProductDetailCallBack. onPreExecute creates
 * ProductDetail. doInBackground fetches the JSON and parses it through CityListDeserializer, which
 * writes into ProductDetail and similar on the outer task. onPostExecute calls back only when
 * ProductDetail is non-empty, so a failed fetch or parse produces no callback at all.
 */
package com.jalrador.communication;

import android.content.Context;
import android.os.AsyncTask;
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
import com.jalrador.interfaces.ProductDetailCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetDealDetail extends AsyncTask<Void, Void, Void> {

    ProductDetailCallBack ProductDetailCallBack;
    Context context;
    String categoryid, categorykey, productid, productkey;
    UrlData UrlData;
    /**
     * One map per top-level response key other than success.
     */
    ArrayList<HashMap<String, String>> ProductDetail;
    HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;
    /**
     * similar holds the JSON text of Similar_Deals from the last array element parsed without
     * error; it stays null if none was.
     */
    String similar, specs, category;

    public GetDealDetail(ProductDetailCallBack ProductDetailCallBack, Context context, String categoryid, String categorykey, String productid, String productkey) {
        this.ProductDetailCallBack = ProductDetailCallBack;
        this.context = context;
        this.categoryid = categoryid;
        this.categorykey = categorykey;
        this.productid = productid;
        this.productkey = productkey;
        UrlData = new UrlData(context);
    }

    PDIProduct mObj;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ProductDetail = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        ServiceHandler sh = new ServiceHandler();
        Log.d("PROResponse: ", "> " + "deals/" + categoryid + "/" + categorykey + "/" + productid + "/" + productkey + "/");
        // Parts are joined with "/" by plain concatenation, so a null id or key appears as the
        // text "null" in the path.
        String jsonStr = sh.makeServiceCall(UrlData.baseurl() + "deals/" + categoryid + "/" + categorykey + "/" + productid + "/" + productkey + "/" + "YOUR_API_KEY", ServiceHandler.GET);
        Gson mJson = new Gson();
        if (jsonStr != null) {
            try {

                listDataChild = new HashMap<>();
                // A throw here reaches the catch before the deserializer runs, so ProductDetail
                // stays empty and no callback follows.
                mObj = mJson.fromJson(jsonStr, PDIProduct.class);

                // The deserializer fills ProductDetail and similar as a side effect
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(CityList.class, new CityListDeserializer());
                Gson gson = builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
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

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            // A response holding only success and message still gives one map, so the callbacks
            // run even without product fields.
            if (ProductDetail.size() > 0) {
                ProductDetailCallBack.Productcallback(ProductDetail);
                // Called after Productcallback, and may pass null when no element reached the
                // Similar_Deals line.
                ProductDetailCallBack.ProductShops(similar);
            }
        } catch (Exception e) {
            System.out.println("GETDEATILS" +e);
        }
    }

    public class CityListDeserializer implements JsonDeserializer<CityList> {

        @Override
        public CityList deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext arg2) throws JsonParseException {
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            List<PDIProductObj> products = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {

                if (!entry.getKey().equals("success")) {
                    HashMap<String, String> ProductDetails = new HashMap<>();
                    if (entry.getKey().equals("message")) {
                        // toString gives the JSON text of the value, so a string message is stored
                        // with its surrounding double quotes.
                        ProductDetails.put("message", entry.getValue().toString());
                    } else {
                        // Any other key must hold an array; otherwise getAsJsonArray throws and
                        // the whole parse stops.
                        JsonArray pArray = jsonObject.get(entry.getKey()).getAsJsonArray();

                        // All elements of one array write into the same map, so for repeated keys
                        // the last element's values win; e.g. two products leave only the second
                        // one's name and price.
                        for (int i = 0; i < pArray.size(); i++) {


                            JsonObject subObj = (JsonObject) pArray.get(i);
                            String json = subObj.toString();
                            try {
                                JSONObject jObject;
                                jObject = new JSONObject(json);
                                // productid is read first only for logging; if it is missing, the
                                // throw skips every put for that element.
                                String st = jObject.getString("productid");
                                Log.d("My App", st);


                                ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_NAME, jObject.getString("productname"));
                                ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_PIC, jObject.getString("productimage"));
                                ProductDetails.put("originalprice", jObject.getString("originalprice"));
                                ProductDetails.put("offerprice", jObject.getString("offerprice"));
                                ProductDetails.put("description", jObject.getString("description"));
                                ProductDetails.put("availability", jObject.getString("availability"));
                                ProductDetails.put("shopname", jObject.getString("shopname"));
                                ProductDetails.put("shoplogo", jObject.getString("shoplogo"));
                                ProductDetails.put("share_url", jObject.getString("share_url"));
                                ProductDetails.put("productlinks", jObject.getString("productlinks"));
                                // org.json get throws when Similar_Deals is absent, after the ten
                                // puts above have already been made.
                                similar = jObject.get("Similar_Deals").toString();

                            } catch (Throwable t) {
                                System.out.println("CATCH" + t);
                            }

                        }
                    }
                    // The map is added even if every element failed, so an empty array or all-bad
                    // elements still yields an empty map entry.
                    ProductDetail.add(ProductDetails);
                }
            }

            // products stays empty; the outer fields carry the result.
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
