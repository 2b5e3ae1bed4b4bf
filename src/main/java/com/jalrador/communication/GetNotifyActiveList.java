/*
 * Loads the signed-in user's active price notifications on a background thread and delivers them
 * through ProductListCallBack as a flat list of string maps. The user id comes from the
 * "FbUserInfo" preferences opened in onPreExecute and is placed in the request path.
 * doInBackground parses the response with a Gson instance whose CityList adapter,
 * CityListDeserializer, appends one map per notification to the outer ProductDetail list as a side
 * effect. onPostExecute then passes that list, possibly empty, along with three empty strings.
 */
package com.jalrador.communication;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.control.AppPreferences;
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

public class GetNotifyActiveList extends AsyncTask<Void, Void, Void> {
	HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;
	ProductListCallBack ProductListCallBack;
	Context context;
	String item;
	UrlData UrlData;
	PDIProduct mObj;
	int currentPage;
	String category, categorykey;
	/**
	 * Filled only by CityListDeserializer and read in onPostExecute. It is created in onPreExecute
	 * so it is non-null even when the request or parsing fails.
	 */
	ArrayList<HashMap<String, String>> ProductDetail;
	AppPreferences AppPreferences;

	public GetNotifyActiveList(ProductListCallBack ProductListCallBack,
			Context context, String item) {
		this.ProductListCallBack = ProductListCallBack;
		this.context = context;
		this.item = item;
		UrlData = new UrlData(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ProductDetail = new ArrayList<HashMap<String, String>>();
		AppPreferences = new AppPreferences(context, "FbUserInfo");
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		ServiceHandler sh = new ServiceHandler();
		// The stored "id" value is concatenated into the path, so a null value would appear there
		// as the text null.
		String userid=AppPreferences.getData("id");

		String jsonStr = sh.makeServiceCall(UrlData.baseurl()
				+ "notifications/active/"+userid+"/"+"YOUR_API_KEY", ServiceHandler.GET);
		Log.d("PROResponse: ", "> " + "notifications/active/"+userid);
		Gson mJson = new Gson();
		if (jsonStr != null) {
			try {
				this.listDataChild = new HashMap<String, ArrayList<HashMap<String, String>>>();
				// If this first parse throws, the custom parse below never runs and ProductDetail
				// stays empty.
				mObj = mJson.fromJson(jsonStr, PDIProduct.class);

				GsonBuilder builder = new GsonBuilder();
				// Registering the adapter for CityList makes gson.fromJson hand the whole response
				// object to CityListDeserializer.deserialize instead of mapping fields by
				// reflection.
				builder.registerTypeAdapter(CityList.class, new CityListDeserializer());
				Gson gson = builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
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
		// Runs whether or not any data arrived; an exception thrown by the callback is printed and
		// swallowed.
		try {
			ProductListCallBack.Productcallback(ProductDetail, "", "", "");
		} catch (Exception e) {
			System.out.println("EXCEPTION" + e.toString());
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

	public class CityList {
		List<PDIProductObj> Products;

		public CityList(List<PDIProductObj> proobj) {
			this.Products = proobj;
		}
	}

	// Collects the notification entries into ProductDetail as a side effect
	public class CityListDeserializer implements JsonDeserializer<CityList> {
		/**
		 * Walks the top-level keys in response order and acts on exactly two exact, case-sensitive
		 * names, one for plain price alerts and one for price drop alerts; every other key is
		 * ignored.
		 */
		@Override
		public CityList deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			JsonObject jsonObject = json.getAsJsonObject();
			List<PDIProductObj> proobj = new ArrayList<PDIProductObj>();
			for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
				if (entry.getKey().equals("price Alert Active Notifications")) {
					JsonArray arr = jsonObject.get(entry.getKey()).getAsJsonArray();
					for (int i = 0; i < arr.size(); i++) {
						HashMap<String, String> ProductDetails = new HashMap<String, String>();
						// The cast throws ClassCastException when an array element is not an
						// object. That escapes deserialize and lands in doInBackground's catch,
						// which keeps the maps already added.
						JsonObject eachObject = (JsonObject) arr.get(i);
						String json2 = eachObject.toString();
						try {
							// Each element is re-parsed with org.json so getString can be used.
							// getString throws when a key is missing, and the empty catch then
							// keeps only the fields put before that key.
							JSONObject obj = new JSONObject(json2);
							Log.d("My App", obj.toString());
							ProductDetails.put(Tags.PRODUCTTAG_CATGORY_ID, obj.getString(Tags.PRODUCTTAG_CATGORY_ID));
							ProductDetails.put(Tags.PRODUCTTAG_CATGORY_KEY, obj.getString(Tags.PRODUCTTAG_CATGORY_KEY));
							ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_ID, obj.getString(Tags.PRODUCTTAG_PRODUCT_ID));
							ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_KEY, obj.getString(Tags.PRODUCTTAG_PRODUCT_KEY));
							ProductDetails.put("message", obj.getString("message"));
							ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_PIC, obj.getString(Tags.PRODUCTTAG_PRODUCT_PIC));
						} catch (Throwable t) {
						}
						// Added even when reading failed, so an entry may hold only some keys, or
						// none if the first lookup failed.
						ProductDetail.add(ProductDetails);
					}
				}
				if (entry.getKey().equals("price Drop Alert Active Notifications")) {
					JsonArray arr = jsonObject.get(entry.getKey()).getAsJsonArray();
					for (int i = 0; i < arr.size(); i++) {
						HashMap<String, String> ProductDetails = new HashMap<String, String>();
						JsonObject eachObject = (JsonObject) arr.get(i);
						String json2 = eachObject.toString();
						try {
							JSONObject obj = new JSONObject(json2);
							Log.d("My App", obj.toString());
							ProductDetails.put(Tags.PRODUCTTAG_CATGORY_ID, obj.getString(Tags.PRODUCTTAG_CATGORY_ID));
							ProductDetails.put(Tags.PRODUCTTAG_CATGORY_KEY, obj.getString(Tags.PRODUCTTAG_CATGORY_KEY));
							ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_ID, obj.getString(Tags.PRODUCTTAG_PRODUCT_ID));
							ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_KEY, obj.getString(Tags.PRODUCTTAG_PRODUCT_KEY));
							ProductDetails.put("message", obj.getString("message"));
							ProductDetails.put(Tags.PRODUCTTAG_PRODUCT_PIC, obj.getString(Tags.PRODUCTTAG_PRODUCT_PIC));
							// Only drop alerts carry the target and current price here; a plain
							// alert map never has these keys.
							ProductDetails.put("targetprice", obj.getString("targetprice"));
							ProductDetails.put("currentprice", obj.getString("currentprice"));
						} catch (Throwable t) {
						}
						ProductDetail.add(ProductDetails);
					}
				}
			}
			return new CityList(proobj);
		}
	}

}
