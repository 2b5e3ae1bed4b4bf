/*
 * Feeds a grid of categories: each map in the caller's list becomes one gridrow cell showing its
 * "categoryname" text and the logo found under "categorylogo". The price view in the shared layout
 * is hidden, and the cell's text uses a font loaded from the app assets. Each cell is built from
 * scratch in getView, while the ImageLoader created once in the constructor draws the logos.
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

public class GridOfCategoryListAdapter extends BaseAdapter { 
	// Declare Variables 
	Context context; 
	ArrayList<HashMap<String, String>> List;
	LayoutInflater inflater; 
	ImageLoader imgLoader; 
	
	public GridOfCategoryListAdapter(Context context,ArrayList<HashMap<String, String>> List) { 
		this.context = context; 
		this.List = List; 
		imgLoader = new ImageLoader(context);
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
		System.out.println("LIST2"+List.size());
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View itemView = inflater.inflate(R.layout.gridrow, parent, false); 
		HashMap<String, String> resultp = new HashMap<String, String>();
		resultp = List.get(position); 
		System.out.println("FILTERS"+resultp);
		TextView txtTitle = (TextView) itemView.findViewById(R.id.menu_tv); 
		TextView txtSubTitle = (TextView) itemView.findViewById(R.id.price); 
		// The gridrow layout also carries a price line; GONE removes it so it takes no space in a
		// category cell.
		txtSubTitle.setVisibility(View.GONE);
		ImageView imgIcon = (ImageView) itemView.findViewById(R.id.menu_iv); 
		// categoryname looks up menu_tv again, so it is the same TextView as txtTitle.
		TextView categoryname = (TextView) itemView.findViewById(R.id.menu_tv);
		categoryname.setText(resultp.get("categoryname")); 
		
		ImageView categoryimage = (ImageView) itemView.findViewById(R.id.menu_iv);
		  
		
		// Spaces are stripped from the logo address before loading, e.g. "img/fresh fruit.png"
		// becomes "img/freshfruit.png"; a map without "categorylogo" throws NullPointerException
		// here.
		String text1 = resultp.get("categorylogo").replace(" ", "");
		
		imgLoader.DisplayImage(text1, 1, imgIcon);
		
		// The typeface is read from assets on every getView call.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),"font/proxima novaR Alt.otf");
				
				categoryname.setTypeface(typeface);
				txtSubTitle.setTypeface(typeface);
		return itemView; 
	} 
}
