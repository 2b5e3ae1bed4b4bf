/*
 * Supplies one product row per map in the caller's list to an Android list or grid view, showing
 * the name, price and picture read from each map under the Tags product keys. The list is held by
 * reference, so getCount reflects later changes to it. getView inflates the detail layout, fills
 * it, and hands the picture address to the ImageLoader made in the constructor.
 */
package com.jalrador.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.control.Tags;
import com.lazyload.ImageLoader;
import com.jalrador.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailPageAdapter extends BaseAdapter { 
	// Declare Variables 
	Context context; 
	/**
	 * Row data, one map per row, keyed by Tags constants.
	 */
	ArrayList<HashMap<String, String>> List;
	LayoutInflater inflater; 
	ImageLoader imgLoader; 
	
	public DetailPageAdapter(Context context,ArrayList<HashMap<String, String>> List) { 
		this.context = context; 
		this.List = List; 
		imgLoader = new ImageLoader(context);
	}
	
	@Override 
	public int getCount()
	{ 
		
		return List.size();
	} 
	
	@Override 
	public Object getItem(int position)
	{ 
		// No item object is exposed; row data is read straight from the list in getView.
		return null; 
	} 
	
	@Override 
	public long getItemId(int position)
	{ 
		return position; 
	} 
	
	@Override 
	public View getView(int position, View convertView, ViewGroup parent)
	{ 
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	
		// A fresh row is inflated on every call and convertView is ignored, so nothing from a
		// previous row carries over.
		View itemView = inflater.inflate(R.layout.detail, parent, false); 
		HashMap<String, String> resultp = new HashMap<String, String>(); 
		resultp = List.get(position); 
		TextView txtTitle = (TextView) itemView.findViewById(R.id.menu_tv); 
		TextView txtSubTitle = (TextView) itemView.findViewById(R.id.price); 
		ImageView imgIcon = (ImageView) itemView.findViewById(R.id.menu_iv); 
		txtTitle.setText(resultp.get(Tags.PRODUCTTAG_PRODUCT_NAME));
		// The price text is shown as received after "Rs. ", with no number formatting; a missing
		// key shows "Rs. null".
		txtSubTitle.setText("Rs. "+resultp.get(Tags.PRODUCTTAG_PRODUCT_PRICE));
		imgLoader.DisplayImage(resultp.get(Tags.PRODUCTTAG_PRODUCT_PIC), 1, imgIcon);
		return itemView; 
	} 
}
