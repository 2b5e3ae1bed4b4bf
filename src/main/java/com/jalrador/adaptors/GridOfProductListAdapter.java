/*
 * Fills a product grid from the caller's list of maps, each map giving one gridrow cell with name,
 * price and picture. Fonts and the price format are created once in the constructor. getView
 * inflates each cell anew, writes "Price Not Available" in place of a missing or zero price, and
 * otherwise shows the amount with thousands separators and at most two decimals.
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

import com.control.Tags;
import com.lazyload.ImageLoader;
import com.jalrador.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class GridOfProductListAdapter extends BaseAdapter { 
	// Declare Variables 
	Context context; 
	ArrayList<HashMap<String, String>> List;
	LayoutInflater inflater; 
	ImageLoader imgLoader; 
	Typeface typeface;
	Typeface typeface1;
	NumberFormat formatter;
	
	public GridOfProductListAdapter(Context context,ArrayList<HashMap<String, String>> List) { 
		this.context = context; 
		this.List = List; 
		
		imgLoader = new ImageLoader(context);
		typeface = Typeface.createFromAsset(context.getAssets(),"font/proxima novaR Alt.otf");
		typeface1 = Typeface.createFromAsset(context.getAssets(),"font/proxima_nova_semibold.otf");
		// With this pattern 2500.5 prints as "2,500.5" and 99.999 rounds to "100".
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
	
	@Override 
	public View getView(int position, View convertView, ViewGroup parent)
	{ 
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View itemView = inflater.inflate(R.layout.gridrow, parent, false); 
		HashMap<String, String> resultp = new HashMap<String, String>();
		resultp = List.get(position); 
		TextView txtTitle = (TextView) itemView.findViewById(R.id.menu_tv); 
		TextView txtSubTitle = (TextView) itemView.findViewById(R.id.price); 
		ImageView imgIcon = (ImageView) itemView.findViewById(R.id.menu_iv); 
		txtTitle.setText(resultp.get(Tags.PRODUCTTAG_PRODUCT_NAME));
		            
		// A price sent as the text "null" is treated as unavailable; a map with no price key
		// throws NullPointerException on this call.
		if(resultp.get(Tags.PRODUCTTAG_PRODUCT_PRICE).equals("null")){
			 txtSubTitle.setText("Price Not Available");
		}
		
		else{
			// A price that is not a number throws NumberFormatException here.
			double amount = Double.parseDouble(resultp.get(Tags.PRODUCTTAG_PRODUCT_PRICE));
		
		   // The zero test uses the parsed number, so "0", "0.0" and "0.00" all show "Price Not
		   // Available".
		   if(amount == 0){
					txtSubTitle.setText("Price Not Available");
				}
		   else{
			   txtSubTitle.setText("Rs. "+formatter.format(amount));
		   }
		}
		imgLoader.DisplayImage(resultp.get(Tags.PRODUCTTAG_PRODUCT_PIC), 1, imgIcon);
		txtTitle.setTypeface(typeface);
		// The price line uses typeface1, the other asset font loaded in the constructor.
		txtSubTitle.setTypeface(typeface1);
		return itemView; 
	} 
}
