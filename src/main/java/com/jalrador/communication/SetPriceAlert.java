/*
 * Asks the server to set a price alert for one product and user with a GET on a background thread,
 * then hands the server's message text to a PriceAlertCallBack. AsyncTask runs onPreExecute,
 * doInBackground and onPostExecute in that order. doInBackground parses the reply twice. The
 * second pass goes through the inner CityListDeserializer, which writes the outer message field
 * that onPostExecute passes on. message stays null when no reply arrives or parsing fails before
 * the message key is reached.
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

public class SetPriceAlert extends AsyncTask<Void, Void, Void> {
	ArrayList<HashMap<String, String>> ProductDetail;
	Context context;
	/**
	 * message starts null, is written on the background thread by CityListDeserializer and is read
	 * only in onPostExecute.
	 */
	String categoryid, categorykey, productid, productkey, userid, specs,
			shops, category,message;
	UrlData UrlData;
	PDIProduct mObj;
	HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;

	PriceAlertCallBack PriceAlertCallBack;

	/**
	 * Only stores the ids and builds the UrlData helper; nothing is sent until execute is called,
	 * and an AsyncTask instance can run only once.
	 */
	public SetPriceAlert(PriceAlertCallBack PriceAlertCallBack, Context context,
			String categoryid, String categorykey, String productid,
			String productkey, String userid) {
		this.PriceAlertCallBack = PriceAlertCallBack;
		this.context = context;
		this.categoryid = categoryid;
		this.categorykey = categorykey;
		this.productkey = productkey;
		this.productid = productid;
		this.userid = userid;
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
		Log.d("PROResponse: ", "> " + "price-alert/"
				+ categoryid + "/" + categorykey + "/" + productid + "/"
				+ productkey + "/" + userid);

		// Path segments go in this fixed order: category id, category key, product id, product
		// key, user id.
		String jsonStr = sh.makeServiceCall(UrlData.baseurl() + "price-alert/"
				+ categoryid + "/" + categorykey + "/" + productid + "/"
				+ productkey + "/" + userid
				+ "/YOUR_API_KEY",
				ServiceHandler.GET);

		Gson mJson = new Gson();

		if (jsonStr != null) {
			try {
				listDataChild = new HashMap<String, ArrayList<HashMap<String, String>>>();
				// This default parse runs first; if it throws, the catch skips the CityList pass
				// and message stays null.
				mObj = mJson.fromJson(jsonStr, PDIProduct.class);

				GsonBuilder builder = new GsonBuilder();
				builder.registerTypeAdapter(CityList.class,
						new CityListDeserializer());
				Gson gson = builder.setFieldNamingPolicy(
						FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
						.create();
				// The registered CityListDeserializer decodes this call, and what the callback
				// depends on is the message field it sets on the enclosing task.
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
		// Runs on the main thread after doInBackground, so a missing reply or any caught parse
		// error reaches the callback as a null message.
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
				// Key matching is exact and case-sensitive; a message value that is a JSON object
				// makes getAsString throw, which the catch in doInBackground absorbs.
				if(entry.getKey().equals("success")){}else{
					
				
				HashMap<String, String> ProductDetails = new HashMap<String, String>();
				// getAsString gives a JSON string's plain text, so a value Done arrives as Done.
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
