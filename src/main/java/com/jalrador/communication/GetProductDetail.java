/*
 * Fetches one product's details in the background and hands them to a ProductDetailCallBack on the
 * UI thread. onPreExecute creates the ProductDetail list. doInBackground requests the detail path
 * and runs the response through CityListDeserializer, which writes ProductDetail, specs, shops and
 * share_url as side effects. onPostExecute then passes those fields to the callback. The parse
 * result itself is thrown away, so these shared fields are the only output, and the task must be
 * started through execute so the list exists before the deserializer adds to it.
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

public class GetProductDetail extends AsyncTask<Void, Void, Void> {
	ProductDetailCallBack ProductDetailCallBack;
	Context context;
	String categoryid, categorykey, productid, productkey;
	PDIProduct mObj;
	UrlData UrlData;
	String category;
	ArrayList<HashMap<String, String>> ProductDetail;
	HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;
	/**
	 * specs and shops hold the raw JSON text of the last parsed array element, as copied by the
	 * deserializer, and stay null until then.
	 */
	String specs, shops, shopmessage;
	String share_url;

	public GetProductDetail(
			ProductDetailCallBack ProductDetailCallBack,
			Context context, String category_ID, String category_Key,
			String productID, String productKey) {
		this.ProductDetailCallBack = ProductDetailCallBack;
		this.context = context;
		this.categoryid = category_ID;
		this.categorykey = category_Key;
		this.productid = productID;
		this.productkey = productKey;
		UrlData = new UrlData(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Created on the UI thread before doInBackground runs, so the deserializer on the worker
		// thread and onPostExecute share one list, and AsyncTask makes the background writes
		// visible here.
		ProductDetail = new ArrayList<HashMap<String, String>>();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// Creating service handler class instance
		ServiceHandler sh = new ServiceHandler();
		Log.d("PROResponse: ", "> " + "product-details/" + productid + "/"
				+ productkey + "/" + categoryid + "/" + categorykey);
		// The path is product id, product key, category id, category key, then the fixed last
		// segment, with the values appended unencoded.
		String jsonStr = sh.makeServiceCall(UrlData.baseurl()
				+ "product-details/"+ productid+"/"+ productkey+"/"+ categoryid+"/"+categorykey+"/"+"YOUR_API_KEY", ServiceHandler.GET);

		Gson mJson = new Gson();

		if (jsonStr != null) {
			try {
				listDataChild = new HashMap<String, ArrayList<HashMap<String, String>>>();
				// If the text does not fit PDIProduct, Gson throws here and the second parse below
				// never runs, leaving ProductDetail empty.
				mObj = mJson.fromJson(jsonStr, PDIProduct.class);
				GsonBuilder builder = new GsonBuilder();
				builder.registerTypeAdapter(CityList.class,
						new CityListDeserializer());
				Gson gson = builder
						.setFieldNamingPolicy(
								FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.create();
				// The returned CityList is discarded; this call matters only for what
				// CityListDeserializer writes into the task's fields.
				CityList list = gson.fromJson(jsonStr, CityList.class);
				
				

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
			// With no response or a failed parse ProductDetail stays empty; the caller then hears
			// only that there are no shops (null), which ends its wait.
			if (ProductDetail.size() > 0) {
				
				
				// The list goes first, then the spec, shops and share_url text, each still
				// carrying JSON quotes when it is a string.
				ProductDetailCallBack.Productcallback(ProductDetail);
				 ProductDetailCallBack.ProductSpec(specs);
				 ProductDetailCallBack.ProductShops(shops);
				 ProductDetailCallBack.Productshare_url(share_url);
				
				
				
			} else {
				ProductDetailCallBack.ProductShops(shops);
			}
		} catch (Exception e) {
			
			System.out.println("GETDEATILS"+e);
		}
	}

	public class CityList {
		List<PDIProductObj> Products;

		public CityList(List<PDIProductObj> detail) {
			this.Products = detail;
		}
	}

	// Fills ProductDetail, specs, shops and share_url; the returned list stays empty
	public class CityListDeserializer implements JsonDeserializer<CityList> {
		@Override
		public CityList deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {

			JsonObject jsonObject = json.getAsJsonObject();
			List<PDIProductObj> Products = new ArrayList<PDIProductObj>();

			for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
				
	
				  // Every top-level key other than "success" produces one map in ProductDetail,
				  // and that includes "message".
				  if (!(entry.getKey().equals("success"))) {

				// One map serves the whole array, so a later element overwrites an earlier one's
				// values: with two products, the map ends up holding only the second.
				HashMap<String, String> ProductDetails = new HashMap<String, String>();
				if (!(entry.getKey().equals("message"))) {
					JsonArray arr = jsonObject.get(entry.getKey())
							.getAsJsonArray();
					
					for (int i = 0; i < arr.size(); i++) {

						// The cast sits outside the try, so an element that is not an object ends
						// the whole parse instead of being skipped.
						JsonObject eachObject = (JsonObject) arr.get(i);
						try {

							// getAsString() gives the plain text of the id, key, name, image and
							// price; toString() on the fields below keeps JSON quotes.
							ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_ID, eachObject.get("productid").getAsString());

							ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_KEY, eachObject.get(Tags.PRODUCTTAG_PRODUCT_KEY).getAsString());
							ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_NAME,eachObject.getAsJsonObject().get("productname").getAsString());
							ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_PIC,eachObject.getAsJsonObject().get("productimage").getAsString());
							ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_PRICE, eachObject.get(Tags.PRODUCTTAG_PRODUCT_PRICE).getAsString());
							
							
							
							
							
							ProductDetails.put("rating",eachObject.get("rating").toString());
							ProductDetails.put("specification", eachObject.get("specification").toString());
							ProductDetails.put("shopdetails", eachObject.get("shopdetails").toString());
							ProductDetails.put("shopmessage", eachObject.get("shopmessage").toString());
							
							// These fields take the last element's values; share_url is kept only
							// here, not in the map.
							specs=eachObject.get("specification").toString();
							shops=eachObject.get("shopdetails").toString();
							share_url=eachObject.get("share_url").toString();
							
							
						}
						

						catch (Throwable t) {
							// A missing field makes get return null, so the call on it throws. The
							// puts made before it stay in the map, and the later fields keep their
							// previous values.
							System.out.println("CATCH"+t);
						}
					}
	
		         } else {
					
					ProductDetails.put("message", entry.getValue().toString());
					
				}
				// The map is added even when the array is empty, which gives an empty entry.
				ProductDetail.add(ProductDetails);
				  }

			}
			return new CityList(Products);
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
