/*
 * Sends a register-or-login request built from social-account ids, name, email, source and device
 * id, and passes the returned user detail to a RegisterCallBack. doInBackground encodes each value
 * into the path and parses the response with CityListDeserializer, which stores the "userdetail"
 * array as JSON text in the details list. onPostExecute calls back only when that list has an
 * entry.
 */
package com.jalrador.communication;

import android.content.Context;
import android.net.Uri;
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
import com.jalrador.interfaces.RegisterCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetRegister extends AsyncTask<Void, Void, Void> {
	RegisterCallBack RegisterCallBack;
	Context context;
	String fbId, gplusId, name, email, source, androidId;
	PDIProduct mObj;
	UrlData UrlData;
	ArrayList<HashMap<String, String>> details;
	HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;

	public GetRegister(RegisterCallBack RegisterCallBack, Context context,
			String fbId, String gplusId, String name, String email,
			String source, String androidId) {
		this.RegisterCallBack = RegisterCallBack;
		this.context = context;
		this.fbId = fbId;
		this.gplusId = gplusId;
		this.name = name;
		this.email = email;
		this.source = source;
		this.androidId = androidId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// Creating service handler class instance
		ServiceHandler sh = new ServiceHandler();
		// Spaces are stripped before encoding, so "Ann Lee" goes out as "AnnLee". name must be
		// non-null, because this call is outside any try.
		name = name.replace(" ", "");
		// Uri.encode escapes characters such as "/", so a value containing a slash stays one path
		// segment, with the slash sent as %2F.
		String jsonStr = sh.makeServiceCall(
				new UrlData(context).baseurl() + "register-login/"
						+ Uri.encode(fbId) + "/" + Uri.encode(gplusId) + "/"
						+ Uri.encode(name) + "/" + Uri.encode(email) + "/"
						+ Uri.encode(source) + "/" + Uri.encode(androidId) + "/"
						+ "YOUR_API_KEY", ServiceHandler.GET);

		// The log shows the values before encoding.
		Log.d("PROResponse: ", "> " + "register-login/" + fbId + "/" + gplusId
				+ "/" + name + "/" + email + "/" + source + "/" + androidId);
		Gson mJson = new Gson();

		if (jsonStr != null) {
			try {
				listDataChild = new HashMap<String, ArrayList<HashMap<String, String>>>();
				// details is created only when a response arrives. With no response,
				// details.size() in onPostExecute throws, the catch absorbs it, and the callback
				// is not made.
				details = new ArrayList<HashMap<String, String>>();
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
			if (details.size() > 0) {
				RegisterCallBack.RegisterCallBack(details);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class CityList {
		List<PDIProductObj> Products;

		public CityList(List<PDIProductObj> detail) {
			this.Products = detail;
		}
	}

	// Fills details with the "userdetail" array; the returned list stays empty
	public class CityListDeserializer implements JsonDeserializer<CityList> {
		@Override
		public CityList deserialize(JsonElement json, Type typeOfT,
				JsonDeserializationContext context) throws JsonParseException {
			JsonObject jsonObject = json.getAsJsonObject();
			List<PDIProductObj> Products = new ArrayList<PDIProductObj>();
			for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
				// Only the "userdetail" key is read; any other key is ignored.
				if (entry.getKey().equals("userdetail")) {

					JsonArray arr = jsonObject.get(entry.getKey())
							.getAsJsonArray();
					HashMap<String, String> RegDetails = new HashMap<String, String>();
					// The whole array goes in as one JSON string, so details holds one map per
					// response, not one per user. A non-array value makes getAsJsonArray throw,
					// which ends the parse.
					RegDetails.put("userdetail", arr.toString());
					details.add(RegDetails);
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
