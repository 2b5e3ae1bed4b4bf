/*
 * Fetches a page of deals from a caller-supplied path, turns each array element into a map of
 * category and product fields, and reports through a ProductListCallBack. onPreExecute creates
 * ProductDetail. doInBackground downloads the JSON and parses it through CityListDeserializer,
 * which appends new items and records the share fields on the outer task. onPostExecute chooses
 * between Productcallback and OnError by whether anything was collected. index supplies the
 * duplicate check against the products the caller already holds.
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
import com.jalrador.interfaces.ProductListCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads one page of deal items from the URL path in url, skipping products already
 * in productsList.
 */
public class GetDealsItems extends AsyncTask<Void, Void, Void> {

    ProductListCallBack ProductListCallBack;
    Context context;
    String categoryid, categorykey;
    UrlData UrlData;
    ArrayList<HashMap<String, String>> ProductDetail;
    HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;
    /**
     * sharemessage and Sharetitle are set only when the response has a share_url key, and stay
     * null otherwise.
     */
    String url, sharemessage, Sharetitle;
    int currentPage;
    /**
     * Products the caller already shows, read only by the duplicate check; it must be non-null, or
     * index throws and every item is dropped.
     */
    ArrayList<HashMap<String, String>> productsList;

    public GetDealsItems(ProductListCallBack ProductListCallBack, Context context, String categoryid, String categorykey,
                         String url, int pCurrentIndex, ArrayList<HashMap<String, String>> productArray) {
        this.ProductListCallBack = ProductListCallBack;
        this.context = context;
        this.categoryid = categoryid;
        this.categorykey = categorykey;
        this.url = url;
        this.currentPage = pCurrentIndex;
        this.productsList = productArray;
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
        // url is a path appended to the base URL.
        String jsonStr = sh.makeServiceCall(UrlData.baseurl() + url, ServiceHandler.GET);
        Gson mJson = new Gson();
        if (jsonStr != null) {
            try {

                listDataChild = new HashMap<>();
                // A throw here reaches the catch before the deserializer runs, leaving
                // ProductDetail empty so onPostExecute reports OnError.
                mObj = mJson.fromJson(jsonStr, PDIProduct.class);

                // The deserializer fills ProductDetail and the share fields as a side effect
                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(CityList.class, new CityListDeserializer());
                Gson gson = builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                // This call is what runs the deserializer; its return value carries nothing used
                // here.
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
            // An empty list goes to OnError, whether it comes from a failed fetch, a bad response
            // or a page of only known products.
            if (ProductDetail.size() > 0) {
                // The second argument is always the empty string, and the share values may be null
                // when share_url was absent.
                ProductListCallBack.Productcallback(ProductDetail, "", Sharetitle, sharemessage);
            } else {
                ProductListCallBack.OnError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
            // Productcallback may already have run partly when it throws, so OnError can follow
            // it.
            ProductListCallBack.OnError();
        }
    }

    // Position of the first map holding the given product id, or -1
    public int index(ArrayList<HashMap<String, String>> mPrevProduct, String ID) {
        int index = -1;
        // Linear scan of the whole list per incoming item; ID must be non-null since equals is
        // called on it.
        for (HashMap<String, String> store : mPrevProduct) {
            if (ID.equals(store.get(Tags.PRODUCTTAG_PRODUCT_ID))) {
                // indexOf compares maps by content, and any earlier equal map would hold the same
                // id and have matched first, so this is the position of the first match.
                index = mPrevProduct.indexOf(store);
                break;
            }
        }
        return index;
    }

    public class CityListDeserializer implements JsonDeserializer<CityList> {

        @Override
        public CityList deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext arg2) throws JsonParseException {
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            List<PDIProductObj> products = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {

                // The share_url value is stored as JSON text, so a string keeps its quotes; the
                // title is a fixed label.
                if (entry.getKey().equals("share_url")) {
                    sharemessage = jsonObject.get("share_url").toString();
                    Sharetitle = "Compare Page";
                } else {
                    if (!entry.getKey().equals("success")) {

                        // Every key other than share_url and success must hold an array of
                        // objects, or the throw stops parsing for the whole response.
                        JsonArray pArray = jsonObject.get(entry.getKey()).getAsJsonArray();

                        for (int i = 0; i < pArray.size(); i++) {
                            // A fresh map per element, so each product becomes its own entry in
                            // ProductDetail.
                            HashMap<String, String> ProductDetails = new HashMap<>();

                            JsonObject subObj = (JsonObject) pArray.get(i);
                            String json = subObj.toString();
                            try {
                                JSONObject jObject;
                                jObject = new JSONObject(json);

                                ProductDetails.put(Tags.PRODUCTTAG_CATGORY_ID, jObject.getString(Tags.PRODUCTTAG_CATGORY_ID));
                                ProductDetails.put(Tags.PRODUCTTAG_CATGORY_KEY, jObject.getString(Tags.PRODUCTTAG_CATGORY_KEY));
                                ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_ID, jObject.getString(Tags.PRODUCTTAG_PRODUCT_ID));
                                ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_KEY, jObject.getString(Tags.PRODUCTTAG_PRODUCT_KEY));
                                ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_NAME, jObject.getString(Tags.PRODUCTTAG_PRODUCT_NAME));
                                ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_PIC, jObject.getString(Tags.PRODUCTTAG_PRODUCT_PIC));
                                ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_PRICE, jObject.getString(Tags.PRODUCTTAG_PRODUCT_PRICE));

                                // An item whose product id is already in productsList is skipped.
                                if (index(productsList, jObject.getString(Tags.PRODUCTTAG_PRODUCT_ID)) == -1) {
                                    // Added only after all seven reads succeed; a missing field
                                    // makes getString throw into the empty catch and drops the
                                    // item. E.g. with productsList holding id 42, an incoming item
                                    // with id 42 is skipped, while two new items sharing one id
                                    // are both kept, since ProductDetail itself is not checked.
                                    ProductDetail.add(ProductDetails);
                                }

                            } catch (Throwable t) {

                            }

                        }
                    }
                }
            }

            // products is never filled; the outer fields carry the result.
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
