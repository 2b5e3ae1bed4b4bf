/*
 * Loads one page of a category's product list in the background and passes it to a
 * ProductListCallBack, together with the page title, share text and server message. doInBackground
 * picks the first-page or paged path from currentPage, then runs the response through
 * CityListDeserializer. The deserializer writes ProductDetail, PageTitle, Sharemsg and
 * messageInfoStr as side effects, and the parse result itself is discarded. onPostExecute always
 * sends those fields to the callback, so after a failed request it receives an empty list and the
 * empty-string defaults.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of a category listing. On a page after the first, products whose id is already in
 * mPrevProduct are left out so the added page holds no repeats.
 */
public class GetProductList extends AsyncTask<Void, Void, Void> {
	ProductListCallBack ProductListCallBack;
	Context context;
	String categoryid, categorykey, category;
	PDIProduct mObj;
	UrlData UrlData;
	int currentPage;
	String PageTitle = "";
	String Sharemsg = "";
	ArrayList<HashMap<String, String>> ProductDetail;
	HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;
	/**
	 * Only index reads this list. It must be non-null when currentPage is above zero; otherwise
	 * index throws, the outer catch absorbs it, and every product on that page is dropped.
	 */
	ArrayList<HashMap<String, String>> mPrevProduct;
	String messageInfoStr = "";

	public GetProductList(ProductListCallBack ProductListCallBack,
			Context context, String category_ID, String category_Key,
			String catgory, int currentPage,
			ArrayList<HashMap<String, String>> mPrevProduct) {
		this.ProductListCallBack = ProductListCallBack;
		this.context = context;
		this.categoryid = category_ID;
		this.categorykey = category_Key;
		this.category = catgory;
		this.currentPage = currentPage;
		UrlData = new UrlData(context);
		this.mPrevProduct = mPrevProduct;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Created on the UI thread before the worker runs, so the deserializer adds to the same
		// list that onPostExecute reads.
		ProductDetail = new ArrayList<HashMap<String, String>>();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// Creating service handler class instance
		ServiceHandler sh = new ServiceHandler();

		String jsonStr;
		// Making a request to url and getting response
		if (currentPage == 0) {
			// Page 0 uses the plain listing path; any other page adds "page/N", so page 2 requests
			// product-listing/<id>/<key>/page/2/ followed by the last segment.
			jsonStr = sh.makeServiceCall(UrlData.baseurl()
					+ "product-listing/" + categoryid + "/" + categorykey
					+ "/" + "YOUR_API_KEY",
					ServiceHandler.GET);
			Log.d("PROResponseMain: ", "> " + "product-listing/" + categoryid
					+ "/" + categorykey);
		} else {
			jsonStr = sh.makeServiceCall(UrlData.baseurl()
					+ "product-listing/" + categoryid + "/" + categorykey
					+ "/" + "page/" + currentPage + "/"
					+ "YOUR_API_KEY", ServiceHandler.GET);
			Log.d("PROResponseMain: ", "> " + "product-listing/" + categoryid
					+ "/" + categorykey + "/" + "page/" + currentPage);
		}
		Gson mJson = new Gson();

		if (jsonStr != null) {
			try {
				listDataChild = new HashMap<String, ArrayList<HashMap<String, String>>>();
				// A response that Gson cannot map onto PDIProduct throws here and skips the second
				// parse.
				mObj = mJson.fromJson(jsonStr, PDIProduct.class);
				GsonBuilder builder = new GsonBuilder();
				builder.registerTypeAdapter(CityList.class,
						new CityListDeserializer());
				Gson gson = builder
						.setFieldNamingPolicy(
								FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.create();
				// The result is discarded; only the deserializer's writes to the task's fields
				// matter.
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
			// Runs even when nothing was parsed, passing the empty list and the empty-string
			// defaults.
			ProductListCallBack.Productcallback(ProductDetail,
					messageInfoStr, PageTitle, Sharemsg);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
			// OnError is reached only when Productcallback itself throws, not when the request or
			// the parse failed.
			ProductListCallBack.OnError();
		}
	}

	public class CityList {
		List<PDIProductObj> Products;

		public CityList(List<PDIProductObj> detail) {
			this.Products = detail;
		}
	}

	// Fills ProductDetail, PageTitle, Sharemsg and messageInfoStr; the returned list stays empty
	public class CityListDeserializer implements JsonDeserializer<CityList> {
		@Override
		public CityList deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {

			JsonObject jsonObject = json.getAsJsonObject();
			// toString keeps the JSON quotes, so a title Phones is stored with its quote
			// characters. If "tittle" or "share_url" is absent, get returns null and the call
			// throws before any product is read, which leaves both fields at "".
			PageTitle = jsonObject.get("tittle").toString();

			Sharemsg = jsonObject.get("share_url").toString();
			List<PDIProductObj> Products = new ArrayList<PDIProductObj>();

			for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {

				// Keys other than "success", "totalcount", "tittle", "share_url" and "message" must
				// hold arrays, or getAsJsonArray throws and the rest of the response is dropped.
				if (!(entry.getKey().equals("success"))
						&& !(entry.getKey().equals("totalcount"))
						&& !(entry.getKey().equals("tittle"))
						&& !(entry.getKey().equals("share_url"))) {

				if (!(entry.getKey().equals("message"))) {
					JsonArray arr = jsonObject.get(entry.getKey())
							.getAsJsonArray();

					for (int i = 0; i < arr.size(); i++) {
						// Each array element gets its own map, so products do not overwrite one
						// another.
						HashMap<String, String> ProductDetails = new HashMap<String, String>();
						// The cast is outside the try, so a non-object element ends the parse of
						// the rest of the response.
						JsonObject eachObject = (JsonObject) arr.get(i);
						String json1 = eachObject.toString();

						try {
							// The element is re-parsed into org.json, whose getString throws
							// JSONException on a missing key; the outer catch then drops that
							// product silently, with nothing added.
							JSONObject obj = new JSONObject(json1);
							Log.d("My App", obj.toString());
							ProductDetails.put(Tags.PRODUCTTAG_CATGORY_ID,
									obj.getString(Tags.PRODUCTTAG_CATGORY_ID));
							ProductDetails.put(Tags.PRODUCTTAG_CATGORY_KEY,
									obj.getString(Tags.PRODUCTTAG_CATGORY_KEY));
							ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_ID,
									obj.getString(Tags.PRODUCTTAG_PRODUCT_ID));
							ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_KEY,
									obj.getString(Tags.PRODUCTTAG_PRODUCT_KEY));
							ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_NAME,
									obj.getString(Tags.PRODUCTTAG_PRODUCT_NAME));
							ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_PIC,
									obj.getString(Tags.PRODUCTTAG_PRODUCT_PIC));
							ProductDetails
									.put(Tags.PRODUCTTAG_PRODUCT_PRICE,
											obj.getString(Tags.PRODUCTTAG_PRODUCT_PRICE));
							try {
								String objItem = obj
										.getString(Tags.PRODUCTTAG_PRODUCT_ID);
								// Page 0 replaces the list the caller shows, so only a later
								// page leaves out the products already in mPrevProduct.
								if (currentPage == 0 || index(mPrevProduct, objItem) == -1) {
									ProductDetail.add(ProductDetails);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						catch (Throwable t) {
						}
					}
				} else {
					// getAsString gives the message without quotes, unlike the title and share
					// text.
					messageInfoStr = entry.getValue().getAsString();
				}
				}

			}
			return new CityList(Products);
		}
	}

	/**
	 * To check the same product id present in previous array object search results
	 * 
	 * @param arraylist
	 * @param checkname
	 * @return
	 */
	public int index(ArrayList<HashMap<String, String>> arraylist,
			String checkname) {
		// A linear scan returns the position of the first map whose product id equals checkname,
		// or -1; checkname must be non-null. With maps for ids "5" and "9", "9" gives 1 and "7"
		// gives -1. It runs once per new product, so a page of m products against n earlier ones
		// costs about n times m comparisons.
		int index = -1;
		for (HashMap<String, String> map : arraylist) {
			if (checkname.equals(map.get(Tags.PRODUCTTAG_PRODUCT_ID))) {
				index = arraylist.indexOf(map);
				break;
			}
		}
		return index;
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
