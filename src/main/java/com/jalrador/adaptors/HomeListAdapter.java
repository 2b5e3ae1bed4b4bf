/*
 * Builds the cells of a horizontally scrolling product strip from the caller's list of maps, one
 * horizontalscrollitem view per map. Name and picture are read under the Tags category-product
 * keys while the price comes from the product price key, so each map must carry both kinds of key.
 * getView loads both fonts, formats the price and starts the image load for every cell.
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

public class HomeListAdapter extends BaseAdapter { 
	// Declare Variables 
	Context context; 
	ArrayList<HashMap<String, String>> List;
	LayoutInflater inflater; 
	ImageLoader imgLoader; 
	/**
	 * Reassigned on every getView call rather than once in the constructor.
	 */
	Typeface typeface;
	
	public HomeListAdapter(Context context,ArrayList<HashMap<String, String>> List) { 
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
	
	@SuppressLint("ViewHolder") 
	@Override 
	public View getView(int position, View convertView, ViewGroup parent) 
	{ 
		typeface = Typeface.createFromAsset(context.getAssets(),"font/proxima novaR Alt.otf");
		Typeface newtyface = Typeface.createFromAsset(context.getAssets(),"font/proxima_nova_semibold.otf");
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View itemView = inflater.inflate(R.layout.horizontalscrollitem, parent, false); 
		HashMap<String, String> song = new HashMap<String, String>(); 
		song = List.get(position); 
		
                
		TextView txtTitle = (TextView) itemView.findViewById(R.id.menu_tv); 
		TextView txtSubTitle = (TextView) itemView.findViewById(R.id.price); 
		ImageView imgIcon = (ImageView) itemView.findViewById(R.id.menu_iv); 
		
		context.getResources();
		// A new formatter is built per cell; it groups thousands and keeps at most two decimals.
		NumberFormat formatter = new DecimalFormat("###,###,###.##");
		// "null" is the string sent for a missing price, as in the grid adapters; it counts as zero.
		double amount = song.get(Tags.PRODUCTTAG_PRODUCT_PRICE).equals("null") ? 0 : Double.parseDouble(song.get(Tags.PRODUCTTAG_PRODUCT_PRICE));
		System.out.println("Amount"+amount);
		// A zero amount, whether from "null" or from a value like "0.00", shows "Price Not
		// Available" at 12 scaled pixels, since setTextSize(float) uses sp.
		if(amount == 0){
			txtSubTitle.setTextSize((float) 12.0);
			txtSubTitle.setText("Price Not Available");
		}
		else{
			// Otherwise the amount is grouped and trimmed, e.g. 12999.5 shows as "Rs. 12,999.5".
			txtSubTitle.setText("Rs. "+formatter.format(amount));
		}
		
		txtTitle.setText(song.get(Tags.CATGORYTAG_CATGORYPRODUCT_NAME)); 
		imgLoader.DisplayImage(song.get(Tags.CATGORYTAG_CATGORYPRODUCT_PIC), 1, imgIcon); 
		
		txtTitle.setTypeface(typeface);
		// The price uses the second font loaded above, the name the first.
		txtSubTitle.setTypeface(newtyface);
		return itemView; 
	} 
}
