/*
 * Requests the total product listing from the path UrlData.totalproducts gives and hands the
 * parsed mobiles to a ProductCallBack. doInBackground logs the raw response and runs it through
 * CityListDeserializer, which adds one map per element of the "Mobiles" array to ProductDetail.
 * onPostExecute then passes listDataChild and ProductDetail to totalcallback.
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
import com.jalrador.interfaces.ProductCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetSMSProducts extends AsyncTask<Void, Void, Void> {

	ProductCallBack ProductCallBack;

	PDIProduct mObj;

	Context context;
	String jsonStr;
	UrlData UrlData;

	ArrayList<HashMap<String, String>> ProductDetail;
	HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;

	public GetSMSProducts(ProductCallBack ProductCallBack, Context contexts) {
		this.ProductCallBack = ProductCallBack;
		this.context = contexts;
		UrlData = new UrlData(context);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Created on the UI thread before the worker starts, so the deserializer and onPostExecute
		// use the same list.
		ProductDetail = new ArrayList<HashMap<String, String>>();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// Creating service handler class instance
		ServiceHandler sh = new ServiceHandler();

		// Making a request to url and getting response
		jsonStr = sh.makeServiceCall(UrlData.baseurl() + UrlData.totalproducts(), ServiceHandler.GET);
		// Logs the whole response body, which is null when the request returned nothing.
		Log.d("Response: ", "> " + jsonStr);
		Gson mJson = new Gson();

		if (jsonStr != null) {
			try {
				// Created only when a response arrives and never filled, so totalcallback receives
				// an empty map, or null when the request returned nothing.
				listDataChild = new HashMap<String, ArrayList<HashMap<String, String>>>();
				mObj = mJson.fromJson(jsonStr, PDIProduct.class);
				GsonBuilder builder = new GsonBuilder();
				builder.registerTypeAdapter(CityList.class,
						new CityListDeserializer());
				Gson gson = builder
						.setFieldNamingPolicy(
								FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.create();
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
			// Called whether or not the parse succeeded; if it did not, ProductDetail is empty.
			ProductCallBack.totalcallback(listDataChild, ProductDetail);

		} catch (Exception e) {

			e.printStackTrace();
			System.out.println(e);
		}

	}

	public class CityList {
		List<PDIProductObj> Products;

		public CityList(List<PDIProductObj> detail) {
			this.Products = detail;
		}
	}

	// Fills ProductDetail from the "Mobiles" array; the returned list stays empty
	public class CityListDeserializer implements JsonDeserializer<CityList> {
		@Override
		public CityList deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {

			JsonObject jsonObject = json.getAsJsonObject();
			List<PDIProductObj> Products = new ArrayList<PDIProductObj>();

			for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
				// Only the "Mobiles" key is read; any other top-level key is skipped.
				if (entry.getKey().equals("Mobiles")) {

					JsonArray arr = jsonObject.get(entry.getKey())
							.getAsJsonArray();

					for (int i = 0; i < arr.size(); i++) {
						HashMap<String, String> ProductDetails = new HashMap<String, String>();
						// The cast is outside the try, so a non-object element ends the parse of
						// the rest of the array.
						JsonObject eachObject = (JsonObject) arr.get(i);
						String json1 = eachObject.toString();
						try {
							JSONObject obj = new JSONObject(json1);
							Log.d("My App", obj.toString());

							ProductDetails
									.put(Tags.PRODUCTTAG_PRODUCT_ID,
											obj.getString(Tags.PRODUCTTAG_PRODUCT_ID));
							ProductDetails
									.put(Tags.PRODUCTTAG_PRODUCT_KEY,
											obj.getString(Tags.PRODUCTTAG_PRODUCT_KEY));
							ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_NAME,
									obj.getString(Tags.PRODUCTTAG_PRODUCT_NAME));
							// These two entries hold fixed text equal to their own keys, not
							// values from the response.
							ProductDetails.put("table name", "table name");
							ProductDetails.put("Category", "Category");
							// The add comes last, so a product missing any of the three fields
							// throws before this line and is dropped whole by the empty catch.
							ProductDetail.add(ProductDetails);
						} // end of try block

						catch (Throwable t) {
						}
					}
				} // end of if block

			}

			return new CityList(Products);
		}

	}

}
