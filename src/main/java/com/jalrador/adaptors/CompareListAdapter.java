/*
 * Binds a list of product-pair maps to compare_pair_row rows. Each row shows two names and two
 * images, all looked up in the same map, and both names use one shared font. Images go through a
 * single ImageLoader created with the adapter.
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Popular comparisons: each row is a pair of products, the first under the product tags on the
 * left and the second under the same tags with suffix 1 on the right. Either side may be missing.
 */
public class CompareListAdapter extends BaseAdapter {
	// Declare Variables
	Context context;
	/**
	 * The caller's list, held by reference; getCount follows its current size, so changes show
	 * once the adapter is notified.
	 */
	ArrayList<HashMap<String, String>> List;
	LayoutInflater inflater;
	ImageLoader imgLoader;
	Typeface typeface;

	public CompareListAdapter(Context context, ArrayList<HashMap<String, String>> List) {
		this.context = context;
		this.List = List;
		imgLoader = new ImageLoader(context);
		// The font is loaded from assets once here, not once per row.
		typeface = Typeface.createFromAsset(context.getAssets(), "font/proxima novaR Alt.otf");
	}

	@Override
	public int getCount() {
		return List.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is returned, so a click handler must read List by position itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored: every call inflates a new row.
		View itemView = inflater.inflate(R.layout.compare_pair_row, parent, false);
		// A key absent from this map gives null for that name or picture.
		HashMap<String, String> pair = List.get(position);
		TextView pdtname1 = (TextView) itemView.findViewById(R.id.pdtname1);
		TextView pdtname2 = (TextView) itemView.findViewById(R.id.pdtname2);
		ImageView image1 = (ImageView) itemView.findViewById(R.id.image1);
		ImageView image2 = (ImageView) itemView.findViewById(R.id.image2);
		pdtname1.setText(pair.get(Tags.PRODUCTTAG_PRODUCT_NAME));
		pdtname2.setText(pair.get(Tags.PRODUCTTAG_PRODUCT_NAME2));
		imgLoader.DisplayImage(pair.get(Tags.PRODUCTTAG_PRODUCT_PIC), 1, image1);
		imgLoader.DisplayImage(pair.get(Tags.PRODUCTTAG_PRODUCT_PIC2), 1, image2);
		pdtname1.setTypeface(typeface);
		pdtname2.setTypeface(typeface);
		return itemView;
	}
}
