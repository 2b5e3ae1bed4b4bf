package com.jalrador.communication;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalrador.APIService.ServiceHandler;
import com.jalrador.datastructure.PDIProduct;
import com.jalrador.interfaces.ProductFilterCallBack;

/**
 * Fetches the filter types of a side-menu entry's listing (category is the entry's id). Parsing
 * and the callback are GetFilterList's; only the path differs.
 */
public class GetSideMenuFilterList extends GetFilterList {

	public GetSideMenuFilterList(ProductFilterCallBack ProductFilterCallBack,Context context,String categoryid,String categorykey,String category)
	    {
	        super(ProductFilterCallBack, context, categoryid, categorykey, category);
	    }

	    @Override
	    protected Void doInBackground(Void... params) {
	        // Creating service handler class instance
	        ServiceHandler sh = new ServiceHandler();

	        // The sibling of GetFilterOptionList's Menu path, without a filter title.
	        String url=UrlData.baseurl()+"phonetypes/"+category+"/"+categoryid+"/"+categorykey+"/"+"filter"+"/"+"YOUR_API_KEY";

	        // The three path values go in unencoded, so a '/' in any of them adds a path segment.
	        // null means the fetch failed.
	        String jsonStr = sh.makeServiceCall(url, ServiceHandler.GET);

	        Log.d("PROResponse: ", "> "+"phonetypes/"+category+"/"+categoryid+"/"+categorykey+"/"+"filter"+"/");

	        // Success and failure both return null from here, so completion alone does not tell
	        // them apart.
	        if (jsonStr != null) {
	            try {
	                // If this first pass throws, the deserializer pass is skipped and the error is
	                // only logged.
	                mObj=new Gson().fromJson(jsonStr, PDIProduct.class);
	        		GsonBuilder builder = new GsonBuilder();
	        		builder.registerTypeAdapter(CityList.class, new CityListDeserializer());
	                // Called only so the deserializer can fill ProductDetail.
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
