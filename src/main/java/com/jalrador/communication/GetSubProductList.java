package com.jalrador.communication;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalrador.APIService.ServiceHandler;
import com.jalrador.datastructure.PDIProduct;
import com.jalrador.interfaces.ProductListCallBack;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads one page of a side-menu entry's listing (category is the entry's id). Parsing and the
 * callback are GetProductList's; only the path differs.
 */
public class GetSubProductList extends GetProductList {

	public GetSubProductList(ProductListCallBack ProductListCallBack,
			Context context, String category_ID, String category_Key,
			String catgory, int currentPage,
			ArrayList<HashMap<String, String>> mPrevProduct) {
		super(ProductListCallBack, context, category_ID, category_Key,
				catgory, currentPage, mPrevProduct);
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// Creating service handler class instance
		ServiceHandler sh = new ServiceHandler();

		// The same path as GetFilterResultList's Menu branch with no filter: page 0 has no page
		// segment.
		String path = "phonetypes/" + category + "/" + categoryid + "/"
				+ categorykey + "/"
				+ (currentPage == 0 ? "" : "page/" + currentPage + "/");
		// The key follows directly, since every path ends in '/'.
		String jsonStr = sh.makeServiceCall(UrlData.baseurl() + path
				+ "YOUR_API_KEY", ServiceHandler.GET);
		// The logged path leaves out the key.
		Log.d("PROResponseSub: ", "> " + path);

		// A failed fetch is only logged. doInBackground returns null either way.
		if (jsonStr != null) {
			try {
				mObj = new Gson().fromJson(jsonStr, PDIProduct.class);
				GsonBuilder builder = new GsonBuilder();
				builder.registerTypeAdapter(CityList.class,
						new CityListDeserializer());
				// Fills ProductDetail and the title, share and message fields.
				builder.create().fromJson(jsonStr, CityList.class);

			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e);

			}
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}

		return null;
	}
}
