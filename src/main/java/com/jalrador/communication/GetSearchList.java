package com.jalrador.communication;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalrador.APIService.ServiceHandler;
import com.jalrador.datastructure.PDIProduct;
import com.jalrador.interfaces.SearchListCallBack;

/**
 * Daemon thread that searches all products for the typed text. Parsing and the hand-over to the
 * callback on the building thread are GetCategorySearchList's; only the path has no category.
 */
public class GetSearchList extends GetCategorySearchList {
    public GetSearchList(SearchListCallBack SearchListCallBack,Context context,String searchkey) {
        super(SearchListCallBack, context, searchkey, null, null);
    }
      @Override
      public void run() {
        // Thread.interrupted also clears the flag, so each check sees only interrupts since the
        // previous one.
        if(Thread.interrupted())
        {
            return;
        }
        ServiceHandler sh = new ServiceHandler();
        // The text is encoded as one path segment, as in GetCategorySearchList.
        searchkey=Uri.encode(searchkey);
        String jsonStr = sh.makeServiceCall(
                UrlData.baseurl()+"search/"+searchkey+"/YOUR_API_KEY",
                ServiceHandler.GET);
        // A newer search has taken over, so this one hands nothing back.
        if(Thread.interrupted())
        {
            return;
        }
        Log.d("PROResponse: ", "> " + "search/"+searchkey);
        if (jsonStr != null) {
            try {
                // If this or the next pass throws, the error is only logged, and whatever was
                // filled before the throw stays.
                mObj =new Gson().fromJson(jsonStr, PDIProduct.class);
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(CityList.class, new CityListDeserializer());
                // The deserializer fills ProductDetail as a side effect.
                gsonBuilder.create().fromJson(jsonStr, CityList.class);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e);
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        // Checked once more after parsing, so an abandoned search never reaches the handler.
        if(Thread.interrupted())
        {
            return;
        }
        // The message goes through mhandler, so the callback runs on the building thread, not on
        // this one.
        mhandler.sendEmptyMessage(0);
      }
}
