/*
 * Downloads the slide menu on a background thread and turns it into two structures: a list of menu
 * header maps, and a map from menu name to that menu's submenu maps. onPostExecute passes both to
 * MenuCallBack on the UI thread.
 */
package com.jalrador.communication;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.control.Tags;
import com.control.UrlData;
import com.google.gson.Gson;
import com.jalrador.APIService.ServiceHandler;
import com.jalrador.datastructure.PDIMenu;
import com.jalrador.datastructure.PDIMenuObj;
import com.jalrador.datastructure.PDIMenuSubObj;
import com.jalrador.interfaces.MenuCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetMenu extends AsyncTask<Void, Void, Void> {
	/**
	 * Keyed by menu name, so a repeated name keeps only the last submenu list, while
	 * listDataHeader keeps every header.
	 */
	HashMap<String, ArrayList<HashMap<String,String>>> listDataChild;
	ArrayList<HashMap<String,String>> listDataHeader;
	MenuCallBack MenuCallBack;
	Context context;
	UrlData UrlData;
	public GetMenu(MenuCallBack MenuCallBack,Context context){
		this.MenuCallBack=MenuCallBack;
		this.context=context;
		UrlData=new UrlData(context);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		ServiceHandler sh = new ServiceHandler();
		String jsonStr = sh.makeServiceCall(UrlData.baseurl()+UrlData.slidemenuitems(),
				ServiceHandler.GET);
		Log.d("Response: ", "> " + jsonStr);
		Gson mJson = new Gson();
		if (jsonStr != null) {
			try {
				// Both containers are created only after a non-null response. When the request
				// returns null they stay null and are passed to the callback as null.
				this.listDataHeader = new ArrayList<HashMap<String,String>>();
				this.listDataChild = new HashMap<String, ArrayList<HashMap<String,String>>>();
				PDIMenu mObj = mJson.fromJson(jsonStr, PDIMenu.class);
				List<PDIMenuObj> menus = mObj.menus;
				// A failure while parsing, such as a menu with no submenu list, stops the loop but
				// leaves the headers and submenus added so far in place.
				for (int i = 0; i < menus.size(); i++) {
					// adding menu in menu array
					HashMap<String,String> MenuDetails =new HashMap<String,String>();
					MenuDetails.put(Tags.MENUTAG_MENUNAME, menus.get(i).menuname);
					MenuDetails.put(Tags.MENUTAG_MENUKEY, menus.get(i).menukey);
					MenuDetails.put(Tags.MENUTAG_MENUID, menus.get(i).menuid);
					MenuDetails.put(Tags.MENUTAG_MENUIMAGE, menus.get(i).image);
					this.listDataHeader.add(MenuDetails);

					// Adding child data
					ArrayList<HashMap<String,String>> SublistDataHeader = new ArrayList<HashMap<String,String>>();
					List<PDIMenuSubObj> submenu=menus.get(i).submenu;
					for (int j = 0; j < submenu.size(); j++) {
						HashMap<String,String> SubMenuDetails =new HashMap<String,String>();
						// Each submenu map carries its parent menu name besides its own name and
						// id.
						SubMenuDetails.put(Tags.MENUTAG_MENUNAME, menus.get(i).menuname);
						SubMenuDetails.put(Tags.MENUTAG_SUBMENUNAME, submenu.get(j).smname);
						SubMenuDetails.put(Tags.MENUTAG_SUBMENUID, submenu.get(j).smid);
						SublistDataHeader.add(SubMenuDetails);
					}

					this.listDataChild.put(menus.get(i).menuname, SublistDataHeader);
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
		// Error() is reached only when menucallback throws; an empty or null result still goes
		// through menucallback.
		try{
		MenuCallBack.menucallback(listDataHeader,listDataChild);
		}catch(Exception e)
		{
		MenuCallBack.Error();
		}
		
	}

}
