/*
 * Fills a grid of deals from the caller's list of maps, one gridrow cell per map, with the product
 * name, a formatted price and the product picture. Fonts and the number format are built once in
 * the constructor and reused for each cell. The price line is hidden, while keeping its space,
 * when the price is the text "null" or exactly "0".
 */
package com.jalrador.adaptors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.control.Tags;
import com.lazyload.ImageLoader;
import com.jalrador.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class GridOfDealsListAdapter extends BaseAdapter { 
	// Declare Variables 
	Context context; 
	ArrayList<HashMap<String, String>> List;
	LayoutInflater inflater; 
	ImageLoader imgLoader; 
	JSONArray arr;
	List<String> list = new ArrayList<String>();
	Typeface typeface1;
	Typeface typeface;
	NumberFormat formatter;
	
	public GridOfDealsListAdapter(Context context,ArrayList<HashMap<String, String>> List) { 
		this.context = context; 
		this.List = List; 
		
		imgLoader = new ImageLoader(context);
		typeface1 = Typeface.createFromAsset(context.getAssets(),"font/proxima_nova_semibold.otf");
		typeface = Typeface.createFromAsset(context.getAssets(),"font/proxima novaR Alt.otf");
		// The pattern groups thousands with commas and keeps at most two decimals, dropping
		// trailing zeros: 1234567.891 prints as "1,234,567.89" and 1500.0 as "1,500".
		formatter = new DecimalFormat("###,###,###.##");
	}
	
	@Override 
	public int getCount()
	{ 
		System.out.println("LIST"+List.size());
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
	@SuppressLint("ViewHolder") 
	@Override 
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View itemView = inflater.inflate(R.layout.gridrow, parent, false); 
		
		TextView title = (TextView) itemView.findViewById(R.id.menu_tv);
		TextView price = (TextView) itemView.findViewById(R.id.price);
		ImageView image = (ImageView) itemView.findViewById(R.id.menu_iv);
		HashMap<String, String> resultp = new HashMap<String, String>();
		resultp = List.get(position); 
		
		TextView txtTitle = (TextView) itemView.findViewById(R.id.menu_tv); 
		TextView txtSubTitle = (TextView) itemView.findViewById(R.id.price); 
		ImageView imgIcon = (ImageView) itemView.findViewById(R.id.menu_iv); 
		String count = resultp.get("message");
		
		
		  txtTitle.setText(resultp.get(Tags.PRODUCTTAG_PRODUCT_NAME));
		
		
		// The literal text "null" marks a missing price; a map without the key throws
		// NullPointerException on this call instead.
		if(resultp.get(Tags.PRODUCTTAG_PRODUCT_PRICE).equals("null")){
			// INVISIBLE, unlike GONE, keeps the price line's space in the cell.
			txtSubTitle.setVisibility(View.INVISIBLE);
		}
		
		else{
			// A non-numeric price such as "N/A" throws NumberFormatException here.
			double amount = Double.parseDouble(resultp.get(Tags.PRODUCTTAG_PRODUCT_PRICE));
		   
		   // The test compares text, not the parsed number: "0" hides the price, but "0.00" passes
		   // and is shown as "Rs. 0".
		   if(resultp.get(Tags.PRODUCTTAG_PRODUCT_PRICE).equals("0")){
					txtSubTitle.setVisibility(View.INVISIBLE);
				}
		   else{
			   txtSubTitle.setText("Rs. "+formatter.format(amount));
		   }
		   }
		      imgLoader.DisplayImage(resultp.get(Tags.PRODUCTTAG_PRODUCT_PIC), 1, imgIcon);
		      txtTitle.setTypeface(typeface);
		      txtSubTitle.setTypeface(typeface1);
		return itemView;  
	} 
}
