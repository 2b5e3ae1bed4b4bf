/*
 * Fetches the home screen catalogue on a background thread and reshapes it into what the home
 * screen callback expects: an ordered list of category maps, and a map from category name to that
 * category's product maps. onPreExecute allocates both containers on the UI thread. doInBackground
 * fills them from the parsed JSON. onPostExecute hands them to HomeScreenCallBack together with a
 * share title and the response's share URL.
 */
package com.jalrador.communication;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.control.Tags;
import com.control.UrlData;
import com.google.gson.Gson;
import com.jalrador.APIService.ServiceHandler;
import com.jalrador.datastructure.PDIHome;
import com.jalrador.datastructure.PDIHomeObj;
import com.jalrador.datastructure.PDIHomeSubObj;
import com.jalrador.interfaces.HomeScreenCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetHomePage extends AsyncTask<Void, Void, Void> {

    /**
     * One map per category, in response order, holding the Tags category name, id and key; its
     * size decides in onPostExecute whether the callback runs.
     */
    ArrayList<HashMap<String, String>> CatogryDetails;
    /**
     * Keyed by category name, so two categories with the same name leave only the later product
     * list here, while both still appear in CatogryDetails.
     */
    HashMap<String, ArrayList<HashMap<String, String>>> listDataChild;
    HomeScreenCallBack HomeScreenCallBack;
    Context context;
    String jsonStr;
    UrlData UrlData;
    String sharetitle, sharemessage;

    public GetHomePage(HomeScreenCallBack HomeScrenCallBack, Context context) {
        this.HomeScreenCallBack = HomeScrenCallBack;
        this.context = context;
        UrlData = new UrlData(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created here rather than in doInBackground, so they are non-null even when the request
        // fails and onPostExecute can safely read their size.
        this.CatogryDetails = new ArrayList<HashMap<String, String>>();
        this.listDataChild = new HashMap<String, ArrayList<HashMap<String, String>>>();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        ServiceHandler sh = new ServiceHandler();
        jsonStr = sh.makeServiceCall(UrlData.baseurl() + UrlData.homescreenitems(), ServiceHandler.GET);
        Log.d("Response: ", "> " + jsonStr);
        Gson mJson = new Gson();
        if (jsonStr != null) {
            // Any exception here, such as a missing homescreens or items list, stops parsing but
            // keeps what was already added, so the callback may receive a partial result.
            try {
                PDIHome mObj = mJson.fromJson(jsonStr, PDIHome.class);
                sharetitle = "home page";
                sharemessage = mObj.share_url;
                List<PDIHomeObj> homescreens = mObj.homescreens;

                for (int i = 0; i < homescreens.size(); i++) {
                    // adding catogry in catogry array
                    HashMap<String, String> CatgoryDetails = new HashMap<String, String>();
                    CatgoryDetails.put(Tags.CATGORYTAG_CATGORY_NAME,
                            homescreens.get(i).catname);
                    CatgoryDetails.put(Tags.CATGORYTAG_CATGORY_ID,
                            homescreens.get(i).catid);
                    CatgoryDetails.put(Tags.CATGORYTAG_CATGORY_KEY,
                            homescreens.get(i).catkey);
                    CatogryDetails.add(CatgoryDetails);

                    // Adding child data
                    ArrayList<HashMap<String, String>> SublistDataHeader = new ArrayList<HashMap<String, String>>();
                    List<PDIHomeSubObj> items = homescreens.get(i).items;
                    for (int j = 0; j < items.size(); j++) {
                        HashMap<String, String> HomeDetails = new HashMap<String, String>();
                        HomeDetails.put(Tags.CATGORYTAG_CATGORY_NAME, homescreens.get(i).catname);
                        HomeDetails.put(Tags.CATGORYTAG_CATGORYPRODUCT_NAME,
                                items.get(j).pname);
                        HomeDetails.put(Tags.CATGORYTAG_CATGORYPRODUCT_ID, items.get(j).pid);
                        HomeDetails.put(Tags.CATGORYTAG_CATGORYPRODUCT_PRICE,
                                items.get(j).price);
                        HomeDetails.put(Tags.CATGORYTAG_CATGORYPRODUCT_PIC, items.get(j).pic);
                        HomeDetails.put("productkey", items.get(j).productkey);
                        SublistDataHeader.add(HomeDetails);
                    }
                    // The put happens only after the inner loop, so a failure inside that loop
                    // leaves this category in CatogryDetails with no entry here.
                    listDataChild.put(homescreens.get(i).catname, SublistDataHeader);

                }
            } catch (Exception e) {
                e.printStackTrace();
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
            // The callback runs only when at least one category was parsed; a null response, or a
            // failure before the first category, delivers nothing. If Homecallback itself throws,
            // the catch block invokes it a second time with the same arguments.
            if (CatogryDetails.size() > 0) {
                HomeScreenCallBack.Homecallback(listDataChild, CatogryDetails,
                        sharetitle, sharemessage);
            }
        } catch (Exception errr) {
            HomeScreenCallBack.Homecallback(listDataChild, CatogryDetails,
                    sharetitle, sharemessage);
        }

    }

}
