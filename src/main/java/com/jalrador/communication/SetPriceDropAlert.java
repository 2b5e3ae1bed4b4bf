/*
 * Asks the server for a price-drop alert on one product for one user, passing a target and a
 * current price, with a GET on a background thread, and gives the server's message text to a
 * PriceAlertCallBack. The constructor only stores values; AsyncTask then runs onPreExecute,
 * doInBackground and onPostExecute in order. The reply is parsed twice. The second pass, through
 * the inner CityListDeserializer, writes the outer message field read by onPostExecute, and a null
 * reply or a parse error leaves it null.
 */
package com.jalrador.communication;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.control.UrlData;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.jalrador.APIService.ServiceHandler;
import com.jalrador.datastructure.PDIProduct;
import com.jalrador.datastructure.PDIProductObj;
import com.jalrador.interfaces.PriceAlertCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetPriceDropAlert extends AsyncTask<Void, Void, Void> {
	ArrayList<HashMap<String, String>> ProductDetail;
	Context context;
	String categoryid, categorykey, productid, productkey, userid, specs,
			shops, category, currentPrice, targetPrice, message;
	UrlData UrlData;
	PDIProduct mObj;
	HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;

	PriceAlertCallBack PriceAlertCallBack;

	/**
	 * targetPrice comes before currentPrice both here and in the URL path, so swapping the
	 * arguments swaps the two segments the server sees.
	 */
	public SetPriceDropAlert(PriceAlertCallBack PriceAlertCallBack,
			Context context, String categoryid, String categorykey,
			String productid, String productkey, String userid,
			String targetPrice, String currentPrice) {
		this.PriceAlertCallBack = PriceAlertCallBack;
		this.context = context;
		this.categoryid = categoryid;
		this.categorykey = categorykey;
		this.productkey = productkey;
		this.productid = productid;
		this.userid = userid;
		this.targetPrice = targetPrice;
		this.currentPrice = currentPrice;
		UrlData = new UrlData(context);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ProductDetail = new ArrayList<HashMap<String, String>>();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		ServiceHandler sh = new ServiceHandler();
		Log.d("PROResponse: ", "> "
				+ "price-drop-alert/" + categoryid + "/" + categorykey + "/"
				+ productid + "/" + productkey + "/" + userid + "/" + targetPrice
				+ "/" + currentPrice);

		// Segments follow this order: category id, category key, product id, product key, user id,
		// target price, current price. A null argument is concatenated as the text null, so a null
		// target price with user u1 and current price 199 gives .../u1/null/199/...
		String jsonStr = sh.makeServiceCall(UrlData.baseurl()
				+ "price-drop-alert/" + categoryid + "/" + categorykey + "/"
				+ productid + "/" + productkey + "/" + userid + "/" + targetPrice
				+ "/" + currentPrice + "/YOUR_API_KEY",
				ServiceHandler.GET);

		Gson mJson = new Gson();

		if (jsonStr != null) {
			try {
				listDataChild = new HashMap<String, ArrayList<HashMap<String, String>>>();
				// If this first parse throws, the CityList pass never runs and the callback gets
				// null.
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
		// Called on the main thread once doInBackground returns, with message null unless the
		// deserializer found a message key.
		PriceAlertCallBack.PriceAlertCallBack(message);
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

			for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
				if(entry.getKey().equals("success")){}else{
					
				
				HashMap<String, String> ProductDetails = new HashMap<String, String>();
				// Only a top-level key named exactly message is read; a value that is an object,
				// or an array of several elements, makes getAsString throw, which ends parsing in
				// the catch in doInBackground.
				if (entry.getKey().equals("message"))
					message = entry.getValue().getAsString();
				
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
