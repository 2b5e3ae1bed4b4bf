/*
 * Lists the sellers offering a product, one shoprow per map in the caller's list, each with the
 * seller logo, a formatted price and, when given, a colour swatch beside its name. getView builds
 * each row from scratch; colour fields that are absent, empty or unreadable hide both colour views
 * instead of failing the row.
 */
package com.jalrador.adaptors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.control.Tags;
import com.lazyload.ImageLoader;
import com.jalrador.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ShopAdapter extends BaseAdapter { 
	// Declare Variables 
	Context context; 
	ArrayList<HashMap<String, String>> List;
LayoutInflater inflater; 
	ImageLoader imgLoader; 



	public ShopAdapter(Context context,ArrayList<HashMap<String, String>> List) { 
		this.context = context; 
		this.List = List; 
		
		imgLoader = new ImageLoader(context);
	}
	@Override
	public int getCount() {
		return List.size();
	} 
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View itemView = inflater.inflate(R.layout.shoprow, parent, false);
		HashMap<String, String> resultp = new HashMap<String, String>(); 
		 resultp = List.get(position); 
		 ImageView imgIcon = (ImageView) itemView.findViewById(R.id.list_image); 
		 TextView txtTitle = (TextView) itemView.findViewById(R.id.price); 
		 NumberFormat formatter = new DecimalFormat("###,###,###.##");
		 LinearLayout colorcode = (LinearLayout) itemView.findViewById(R.id.colorcode);
		 TextView colorname = (TextView) itemView.findViewById(R.id.colorname);
		 
		 // Both "colorname" and "colorcode" must be present and non-empty for the swatch to show;
		 // otherwise both views are hidden.
		 if(resultp.get("colorname")!= null && !"".equals(resultp.get("colorname")) && resultp.get("colorcode") != null && !"".equals(resultp.get("colorcode"))){
			 try{
		 // The code arrives without "#", which is prepended: "FF0000" becomes "#FF0000"; a code
		 // parseColor cannot read throws IllegalArgumentException, which lands in the catch below.
		 colorcode.setBackgroundColor(Color.parseColor("#"+resultp.get("colorcode")));
		 colorname.setText(resultp.get("colorname"));
		 }catch(Exception e){
			 System.out.println("===="+e.getMessage());
			 
			 colorcode.setVisibility(View.GONE);
			 colorname.setVisibility(View.GONE);
		 }
		 }
		 else{
			 colorcode.setVisibility(View.GONE);
			 colorname.setVisibility(View.GONE);
			 
		 }
		 
		 
		 
		 // The shown amount comes from the "price" key, parsed before the zero check, so a missing
		 // or non-numeric price throws here.
		 double amount = Double.parseDouble(resultp.get("price"));
		 // The zero test reads Tags.PRODUCTTAG_PRODUCT_PRICE as text, so only exactly "0" shows
		 // "Price Not Available"; otherwise 1999 prints as "Rs. 1,999".
		 if(resultp.get(Tags.PRODUCTTAG_PRODUCT_PRICE).equals("0")){
				txtTitle.setText("Price Not Available");
			}
		 else{
		 txtTitle.setText("Rs. " + formatter.format(amount));
		 }
		 imgLoader.DisplayImage(resultp.get("sellerlogo"), 1, imgIcon);
		 // The font is loaded from assets for each row.
		 Typeface typeface = Typeface.createFromAsset(context.getAssets(),"font/proxima_nova_semibold.otf");
		 txtTitle.setTypeface(typeface);
		 
		return itemView;
	}
}
