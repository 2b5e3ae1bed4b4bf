/*
 * Loads the asset PDIUrl/config.properties as text when constructed and hands out service URLs
 * from it. Although the file is named .properties, its content is parsed as JSON. Each getter
 * strips newlines, has Gson map the text onto PDIUrl, and returns one field. Nothing is cached, so
 * every getter call parses the whole file again.
 */
package com.control;

import android.content.Context;

import com.google.gson.Gson;
import com.jalrador.datastructure.PDIUrl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UrlData {
	InputStream inputStream = null;
	Gson ddGsonurl = new Gson();
	String JsonData = null;
    String urltype = null;
	Context urlcontext;

	public UrlData(Context c) {
		urlcontext=c;
		GetUrldata();
	}

	/**
	 * Copies the asset one byte at a time into an in-memory buffer and keeps the text in JsonData
	 * for the getters. The constructor calls this, so the getters need no separate setup.
	 */
	public void GetUrldata() {
		try {
			inputStream = urlcontext.getAssets().open("PDIUrl/config.properties");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		int ctr;
		try {
			ctr = inputStream.read();
			while (ctr != -1) {
				byteArrayOutputStream.write(ctr);
				ctr = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
        }
		try {
			// ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
			JsonData = byteArrayOutputStream.toString();
		} catch (Exception e){

		}
	}


	public String baseurl(){
		// Newlines are removed before parsing, and each call builds a fresh PDIUrl.
		PDIUrl  mObj = ddGsonurl.fromJson(JsonData.replace("\n", ""), PDIUrl.class);
		return mObj.baseurl;
	}
	public String homescreenitems(){
		PDIUrl  mObj = ddGsonurl.fromJson(JsonData.replace("\n", ""), PDIUrl.class);
		return mObj.homescreenitems;
	}
	public String slidemenuitems(){
		PDIUrl  mObj = ddGsonurl.fromJson(JsonData.replace("\n", ""), PDIUrl.class);
		return mObj.slidemenuitems;
	}
	public String Mobiles(){
		PDIUrl  mObj = ddGsonurl.fromJson(JsonData.replace("\n", ""), PDIUrl.class);
		return mObj.productlistingMobiles;
	}
	public String Camera(){
		PDIUrl  mObj = ddGsonurl.fromJson(JsonData.replace("\n", ""), PDIUrl.class);
		return mObj.productlistingCamera;
	}
	public String Laptop(){
		PDIUrl  mObj = ddGsonurl.fromJson(JsonData.replace("\n", ""), PDIUrl.class);
		return mObj.productlistingLaptop;
	}
	public String totalproducts(){
		PDIUrl  mObj = ddGsonurl.fromJson(JsonData.replace("\n", ""), PDIUrl.class);
		return mObj.totalproducts;
	}
}
