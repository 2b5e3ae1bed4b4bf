/*
 * Sends one user's rating for a product to the server with a GET on a background thread and
 * returns the parsed reply rows to a RatingCallBack. onPreExecute creates the ProductDetail list.
 * doInBackground fetches the reply and parses it through the inner CityListDeserializer, which
 * appends one map per reply array element to that list. onPostExecute then hands the list over.
 * AsyncTask's call order guarantees the list exists before the deserializer appends to it, and
 * with no reply or an early parse error the callback gets an empty list.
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
import com.jalrador.interfaces.RatingCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SetRating extends AsyncTask<Void, Void, Void> {
	ArrayList<HashMap<String, String>> ProductDetail;
	Context context;
	String categoryid, categorykey, productid, productkey, userid, specs,
			shops, category, message;
	UrlData UrlData;
	PDIProduct mObj;
	HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;
	/**
	 * Float, so a null rating reaches the URL as the text null.
	 */
	Float ratings;
	RatingCallBack RatingCallBack;

	public SetRating(RatingCallBack RatingCallBack, Context context,
			String categoryid, String categorykey, String productid,
			String productkey, String userid, Float ratings) {
		this.RatingCallBack = RatingCallBack;
		this.context = context;
		this.categoryid = categoryid;
		this.categorykey = categorykey;
		this.productkey = productkey;
		this.productid = productid;
		this.userid = userid;
		this.ratings = ratings;
		UrlData = new UrlData(context);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The deserializer appends to this list during doInBackground, so it must exist first;
		// each run starts with a fresh, empty list.
		ProductDetail = new ArrayList<HashMap<String, String>>();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		ServiceHandler sh = new ServiceHandler();
		Log.d("PROResponse: ", "> " + "product-rating/"
				+ productid + "/" + productkey + "/" + categoryid + "/"
				+ categorykey + "/" + ratings+ "/" + userid);

		// The order here differs from the alert tasks: product id, product key, category id,
		// category key, rating, user id. The rating is concatenated via Float.toString, so 4f
		// becomes 4.0 and 3.5f becomes 3.5.
		String jsonStr = sh.makeServiceCall(UrlData.baseurl()
				+ "product-rating/" + productid + "/" + productkey + "/"
				+ categoryid + "/" + categorykey + "/" + ratings+ "/" + userid
				+ "/YOUR_API_KEY", ServiceHandler.GET);

		Gson mJson = new Gson();

		if (jsonStr != null) {
			try {
				listDataChild = new HashMap<String, ArrayList<HashMap<String, String>>>();
				mObj = mJson.fromJson(jsonStr, PDIProduct.class);

				GsonBuilder builder = new GsonBuilder();
				builder.registerTypeAdapter(CityList.class,
						new CityListDeserializer());
				Gson gson = builder.setFieldNamingPolicy(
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
		// Receives the rows the deserializer added, or an empty list if no reply came or parsing
		// failed before any row was added.
		RatingCallBack.RatingCallBack(ProductDetail);
	}

	// ************************ Class CityList
	public class CityList {
		List<PDIProductObj> Products;

		public CityList(List<PDIProductObj> Products) {
			this.Products = Products;
		}
	}

	// ************ Class CityListDeserializer
	public class CityListDeserializer implements JsonDeserializer<CityList> {
		@Override
		public CityList deserialize(JsonElement json, Type type,
				JsonDeserializationContext context) throws JsonParseException {
			JsonObject jsonObject = json.getAsJsonObject();
			List<PDIProductObj> products = new ArrayList<PDIProductObj>();

			// Every key except success must hold an array of objects; otherwise getAsJsonArray or
			// the JsonObject cast throws, and rows already added stay in ProductDetail.
			for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
				if (entry.getKey().equals("success")) {
				} else {
					JsonArray arr = jsonObject.get(entry.getKey())
							.getAsJsonArray();
					for (int i = 0; i < arr.size(); i++) {
						HashMap<String, String> ProductDetails = new HashMap<String, String>();
						JsonObject obj = (JsonObject) arr.get(i);
						String json1 = obj.toString();
						// The element is re-read with org.json, so a missing message key throws
						// inside this try. The Throwable is swallowed and an empty map is still
						// added, keeping one row per element; for example
						// [{"message":"Thanks"},{}] yields [{message=Thanks}, {}].
						try {
							JSONObject jObj = new JSONObject(json1);
							Log.d("My App", jObj.toString());
							ProductDetails.put("message",
									jObj.getString("message"));
						} catch (Throwable t) {
						}
						ProductDetail.add(ProductDetails);

					}

				}
			}

			return new CityList(products);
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
