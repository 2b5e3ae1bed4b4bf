/*
 * Builds one row view per entry of a list of string maps, showing the product name, a price line
 * and an image fetched through ImageLoader. The list is kept by reference, so getCount and getView
 * read whatever it holds at call time.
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
import java.util.ArrayList;
import java.util.HashMap;

public class SimilarDealsAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;

    ArrayList<HashMap<String, String>> List;
	Typeface typeface;
	ImageLoader imgLoader;

	public SimilarDealsAdapter(Context context, ArrayList<HashMap<String, String>> menu) {
		this.context = context;
		List  = menu;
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
		// The row id is the position itself, so ids shift when the list order changes.
		return position;
	}

	@SuppressLint("ViewHolder") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		typeface=Typeface.createFromAsset(context.getAssets(), "font/proxima novaR Alt.otf");
		Typeface typefaceprice=Typeface.createFromAsset(context.getAssets(), "font/proxima_nova_semibold.otf");

		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh view is inflated on every call and convertView is ignored, matching the
		// ViewHolder lint suppression; both typefaces above are also reloaded for each row.
		View itemView = inflater.inflate(R.layout.horizontalscrollitem, parent,
		false);
		HashMap<String, String> resultp = new HashMap<String, String>();
		resultp = List.get(position);
		TextView txtSubTitle = (TextView) itemView.findViewById(R.id.price);
        TextView txtTitle = (TextView) itemView.findViewById(R.id.menu_tv);
		ImageView imgIcon = (ImageView) itemView.findViewById(R.id.menu_iv);

        context.getResources();
        DecimalFormat formatter;
        // Groups thousands with commas and keeps at most two decimals, dropping trailing zeros:
        // 1234567.5 gives 1,234,567.5 and 1500.0 gives 1,500.
        formatter = new DecimalFormat("###,###,###.##");

        // A missing price key or a non-numeric value throws here, before any view text is set, and
        // nothing in this method catches it.
        Double amount=Double.parseDouble(resultp.get(Tags.PRODUCTTAG_PRODUCT_PRICE));

        System.out.println("Amount"+amount);

        // The test is on the raw string, so only exactly "0" hides the price; "0.00" still shows
        // as Rs. 0. INVISIBLE keeps the view's space in the row.
        if(resultp.get(Tags.PRODUCTTAG_PRODUCT_PRICE).equals("0"))
        {
            txtSubTitle.setTextSize(12);
            txtSubTitle.setVisibility(View.INVISIBLE);

        }else
        {
            txtSubTitle.setText("Rs. "+formatter.format(amount));

        }

        txtTitle.setText(resultp.get("productname"));

		imgLoader.DisplayImage(resultp.get("productimage"), 1, imgIcon);
		
        txtTitle.setTypeface(typeface);
        txtSubTitle.setTypeface(typefaceprice);

		

		return itemView;
	}
}
