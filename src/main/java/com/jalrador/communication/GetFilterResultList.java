/*
 * Builds the listing URL for a category, an optional filter and a page, downloads it in the
 * background, and turns each product object in the response into a map keyed by Tags constants.
 * onPreExecute creates ProductDetail. During doInBackground, Gson routes the whole response
 * through the inner CityListDeserializer, which appends products to ProductDetail and saves the
 * message text in messageInfoStr. onPostExecute always calls the result callback, even with an
 * empty list, and falls back to OnError if that call throws.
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
import com.jalrador.interfaces.ProductFilterResultCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

	/**
	 * Loads one page of filtered products. New rows go to ProductFilterResultCallBack; a page after
	 * the first leaves out any product whose id is already found in mPrevProduct.
	 */
	public class GetFilterResultList extends AsyncTask<Void, Void, Void> {

		Context context;
		UrlData UrlData;
		PDIProduct mObj;
		HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;
		ProductFilterResultCallBack ProductFilterResultCallBack;
		ArrayList<HashMap<String, String>> ProductDetail;
		String categoryid;
		String categorykey;
		String category;
		int currentPage;
		/**
		 * Stays "" unless the response carries a "message" key, so the callback does not receive
		 * null from a response without one.
		 */
		String messageInfoStr = "";
		String filterValue, type;
		String nowPage;
		/**
		 * Read only when currentPage is not 0, because the page check short-circuits, so it may be
		 * null on the first page.
		 */
		ArrayList<HashMap<String, String>> mPrevProduct;
		

		public GetFilterResultList(ProductFilterResultCallBack ProductFilterResultCallBack, Context context, String categoryid, String categorykey, String category, int currentPage, String filterValue, String type,ArrayList<HashMap<String, String>>	mPrevProduct) {
			this.ProductFilterResultCallBack = ProductFilterResultCallBack;
			this.context = context;
			this.categoryid = categoryid;
			this.categorykey = categorykey;
			this.category = category;
			this.currentPage = currentPage;
			this.filterValue = filterValue;
			this.type = type;
			this.UrlData = new UrlData(context);
			this.mPrevProduct=mPrevProduct;
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.ProductDetail = new ArrayList<HashMap<String, String>>();
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response
			String jsonStr;
			// Page 0 adds no page segment; page 3 adds "page/3/".
			if (currentPage == 0){
				nowPage = "";
			}else {
				nowPage = "page/" + currentPage + "/";}
			
			// The filter gets a "/filter/" prefix and all whitespace (\\s) is removed, so "brand
			// 5" becomes "/filter/brand5"; a null or empty filter becomes "/".
			if (filterValue != null&&!filterValue.isEmpty()){
				filterValue = "/" + "filter/" + filterValue;
			    filterValue=filterValue.replaceAll("\\s", "");
			}
			else{
				filterValue="/";}

			// Without a filter, a type other than "Menu", categoryid "12", categorykey "mobiles"
			// and page 2 give base + "product-listing/12/mobiles/page/2/" then the key segment;
			// "Menu" puts "phonetypes/" plus category before categoryid. type must not be null.
			if (type.equals("Menu")){
				
				jsonStr = sh.makeServiceCall(UrlData.baseurl() + "phonetypes/" + category + "/" + categoryid + "/" + categorykey + filterValue + nowPage + "YOUR_API_KEY", ServiceHandler.GET);
				Log.d("PROResponseSub: ", "> " + UrlData.baseurl()	+ "phonetypes/" + category + "/" + categoryid + "/" + categorykey + filterValue + nowPage);
			} else {		
				jsonStr = sh.makeServiceCall(UrlData.baseurl() + "product-listing/"	+ categoryid + "/" + categorykey + filterValue + nowPage	+ "YOUR_API_KEY", ServiceHandler.GET);
				Log.d("PROResponseSideFilter: ", "> " + UrlData.baseurl() + "product-listing/" + categoryid + "/" + categorykey + filterValue+ nowPage);
			}
			Gson mJson = new Gson();

			// A null response is only logged; onPostExecute still calls back with an empty list.
			if (jsonStr != null) {
				try {
					this.listDataChild = new HashMap<String, ArrayList<HashMap<String, String>>>();
					// If this plain parse throws on malformed JSON, the catch skips the product
					// parse and the callback still runs with an empty list.
					mObj = mJson.fromJson(jsonStr, PDIProduct.class);
					GsonBuilder builder = new GsonBuilder();
					builder.registerTypeAdapter(CityList.class,new CityListDeserializer());

					Gson gson1 = builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

					// Products reach ProductDetail through the deserializer while this call runs;
					// an exception part way keeps the products appended so far.
					CityList citylist = gson1.fromJson(jsonStr,	CityList.class);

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
				// Runs on every outcome, so the callback must handle an empty list; if it throws,
				// OnError is called instead.
				ProductFilterResultCallBack.ProductFilterResultCallBack(ProductDetail, messageInfoStr);

			} catch (Exception ex) {
				System.out.println("ERo....");
				ProductFilterResultCallBack.OnError();
			}
		}

		/**
		 * Returns the position of the first map whose product id is value, or -1 if none is.
		 */
		public int index(ArrayList<HashMap<String, String>> mPrevProduct,String value) {
		    int i = -1;
		    // Compares value with each map's product id; a map without that key yields null and
		    // never matches. value must not be null, and each call is a linear scan, so n new
		    // products against m shown ones cost n×m comparisons.
		    for (HashMap<String, String>  hm: mPrevProduct) {
		        if (value.equals(hm.get(Tags.PRODUCTTAG_PRODUCT_ID))) {
		            i = mPrevProduct.indexOf(hm);
		            break;
		        }
		    }
		    return i;
		}
		
		public class CityList {
			List<PDIProductObj> Products;

			public CityList(List<PDIProductObj> Products) {
				this.Products = Products;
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

		public class CityListDeserializer implements JsonDeserializer<CityList> {
			public CityList deserialize(JsonElement json, Type typeOfT,JsonDeserializationContext context)	throws JsonParseException {
				JsonObject jsonObject = json.getAsJsonObject();
				List<PDIProductObj> products = new ArrayList<PDIProductObj>();
				for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {

					// "success", "totalcount", "tittle" and "share_url" are skipped. "message" is
					// stored instead of parsed. Every other key must hold an array of product objects.
					if (!entry.getKey().equals("success") && !entry.getKey().equals("totalcount")
							&& !entry.getKey().equals("tittle") && !entry.getKey().equals("share_url")) {
						if (!entry.getKey().equals("message")) {							
							JsonArray arr = jsonObject.get(entry.getKey()).getAsJsonArray();
							for (int i = 0; i < arr.size(); i++) {
								
								HashMap<String, String> ProductDetails1 = new HashMap<String, String>();
								JsonObject eachObject = (JsonObject) arr.get(i);
								String json1 = eachObject.toString();
								JSONObject obj = null;

								try {
									obj = new JSONObject(json1);
									// All seven Tags fields are required; if any is missing,
									// getString throws, the outer Throwable catch swallows it, and
									// that product is dropped before being added.
									ProductDetails1.put(Tags.PRODUCTTAG_CATGORY_ID,	obj.getString(Tags.PRODUCTTAG_CATGORY_ID));
									ProductDetails1.put(Tags.PRODUCTTAG_CATGORY_KEY, obj.getString(Tags.PRODUCTTAG_CATGORY_KEY));
									ProductDetails1.put(Tags.PRODUCTTAG_PRODUCT_ID, obj.getString(Tags.PRODUCTTAG_PRODUCT_ID));
									ProductDetails1.put(Tags.PRODUCTTAG_PRODUCT_KEY, obj.getString(Tags.PRODUCTTAG_PRODUCT_KEY));
									ProductDetails1.put(Tags.PRODUCTTAG_PRODUCT_NAME, obj.getString(Tags.PRODUCTTAG_PRODUCT_NAME));
									ProductDetails1.put(Tags.PRODUCTTAG_PRODUCT_PIC, obj.getString(Tags.PRODUCTTAG_PRODUCT_PIC));
									ProductDetails1.put(Tags.PRODUCTTAG_PRODUCT_PRICE, obj.getString(Tags.PRODUCTTAG_PRODUCT_PRICE));
								
									try{
									
									// page 0 replaces the list shown; a later page adds only products not already shown
									if(currentPage == 0 || index(mPrevProduct,obj.getString(Tags.PRODUCTTAG_PRODUCT_ID))==-1){				
										ProductDetail.add(ProductDetails1);
									}
									}catch (JSONException e) {
										e.printStackTrace();
									}

								} catch (Throwable t) {

								}
								}								
							}
					else {
							// The message is stored as its plain text. If several message keys
							// appear, the last one wins.
							messageInfoStr = entry.getValue()
									.getAsString();
						}
					}

				}
				return new CityList(products);
			}
		}

	}
