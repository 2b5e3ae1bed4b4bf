/*
 * Shows search results held as three parallel lists, where the same index in name, price and image
 * describes one result. The row count comes from name alone, so price and image must be at least
 * as long or getView throws IndexOutOfBoundsException. Each searchrow view is inflated fresh and
 * filled with the name in the asset font, the price after "Rs.", and the picture loaded by
 * ImageLoader.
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

public class SearchAdaptor extends BaseAdapter { 
    // Declare Variables
    Context contexts; 
    /**
     * Price strings, shown verbatim without number formatting.
     */
    ArrayList<String> price;
    ArrayList<String> name;
    ArrayList<String> image;

    LayoutInflater inflater;
    ImageLoader imgLoader; 
    Typeface font; 
  
    public SearchAdaptor(Context context, ArrayList<String> name, ArrayList<String> price, ArrayList<String> image
    		) 
    {
        this.contexts = context; 
        this.price =price;
        this.name =name;
        this.image =image;
       
        imgLoader = new ImageLoader(contexts);

        // Loaded once here and reused for every row's name.
        font = Typeface.createFromAsset(contexts.getAssets(), "font/Roboto-Regular.ttf");
    }
    @Override
    public int getCount() {
        return name.size();
    }
    @Override
    public Object getItem(int position){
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
		inflater = (LayoutInflater)contexts.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View itemView = inflater.inflate(R.layout.searchrow, parent, false); 
 
		TextView newsdatas = (TextView) itemView.findViewById(R.id.newsdata);
  	  	newsdatas.setTypeface(font);
  	 	// textView1 keeps the layout's own font; only the name gets the asset font.
  	 	TextView textView1 = (TextView) itemView.findViewById(R.id.textView1);
  	      
  	  	ImageView newsimage = (ImageView) itemView.findViewById(R.id.newsdatas);
  	  	  
  	  		newsdatas.setText(name.get(position)); 
  	  		textView1.setText("Rs."+price.get(position));
  	
  		imgLoader.DisplayImage(image.get(position), 1,newsimage); 	
		return itemView; 
    	} 
}
