/*
 * Shows a list of notifications, one notification_list_cell per map in the caller's list, with the
 * "message" text and a picture loaded from "productimage". Each getView call loads the font,
 * inflates a new cell, fills it and starts the image load; getCount simply reports the list size.
 */
package com.jalrador.adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lazyload.ImageLoader;
import com.jalrador.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NotifyListAdapter extends BaseAdapter { 
	// Declare Variables 
	Context context; 
	ArrayList<HashMap<String, String>> List;
	LayoutInflater inflater; 
	ImageLoader imgLoader; 
	Typeface typeface;
	
	public NotifyListAdapter(Context context,ArrayList<HashMap<String, String>> List) { 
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
		// Prints the whole list, every map, each time a row is built.
		System.out.println("LIST2"+List);
		typeface = Typeface.createFromAsset(context.getAssets(),"font/Proxima_Nova.otf");
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View itemView = inflater.inflate(R.layout.notification_list_cell, parent, false); 
		HashMap<String, String> song = new HashMap<String, String>(); 
		song = List.get(position); 
                
		TextView txtTitle = (TextView) itemView.findViewById(R.id.menu_tv); 
		// A map without "message" gives null, and the cell shows an empty title.
		txtTitle.setText(song.get("message")); 
		ImageView imgIcon = (ImageView) itemView.findViewById(R.id.menu_iv); 
		// Unlike the grid adapters, the image address is passed on unchanged, spaces included.
		String text1 = song.get("productimage");
		imgLoader.DisplayImage(text1, 1 , imgIcon); 
		txtTitle.setTypeface(typeface);
		
		return itemView; 
	} 
}
