/*
 * Fills a grid of stores: each map in the caller's list yields one gridrow cell with the
 * "storename" text and the logo from "storelogo", with the layout's price line hidden. The
 * ImageLoader is made once per adapter, while the font is loaded again for each cell.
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

public class GridOfStoreListAdapter extends BaseAdapter { 
	// Declare Variables 
	Context context; 
	ArrayList<HashMap<String, String>> List;
	LayoutInflater inflater; 
	ImageLoader imgLoader; 
	
	public GridOfStoreListAdapter(Context context,ArrayList<HashMap<String, String>> List) { 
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
		// GONE drops the unused price line from the cell layout entirely.
		txtSubTitle.setVisibility(View.GONE);
		ImageView imgIcon = (ImageView) itemView.findViewById(R.id.menu_iv); 
		// storename and storimage look up menu_tv and menu_iv again, so they are the same views as
		// txtTitle and imgIcon.
		TextView storename = (TextView) itemView.findViewById(R.id.menu_tv);
		 storename.setText(resultp.get("storename")); 
		
		ImageView storimage = (ImageView) itemView.findViewById(R.id.menu_iv);
		 
		
		 // All spaces are removed from the logo address before loading; a map with no "storelogo"
		 // entry throws NullPointerException.
		 String text1 = resultp.get("storelogo").replace(" ", "");
		 
		imgLoader.DisplayImage(text1, 1, imgIcon);
		
		// The font is read from assets each time a cell is built.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),"font/proxima novaR Alt.otf");
				
				storename.setTypeface(typeface);
				txtSubTitle.setTypeface(typeface);
		return itemView; 
	} 
}
