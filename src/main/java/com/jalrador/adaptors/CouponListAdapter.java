/*
 * Shows each map of the caller's list as a title_row holding its "title" value in the asset font.
 * The list is held by reference, so the adapter always reflects its current contents.
 */
package com.jalrador.adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrador.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One text row per map, showing its "title" (a coupon of a store or category).
 */
public class CouponListAdapter extends BaseAdapter {
	// Declare Variables
	Context context;
	ArrayList<HashMap<String, String>> List;
	LayoutInflater inflater;
	Typeface typeface;

	public CouponListAdapter(Context context, ArrayList<HashMap<String, String>> List) {
		this.context = context;
		this.List = List;
		typeface = Typeface.createFromAsset(context.getAssets(), "font/proxima novaR Alt.otf");
	}

	@Override
	public int getCount() {
		return List.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem gives null; listeners look up List.get(position) themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched and a new row is inflated on every call; convertView is never
		// reused.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.title_row, parent, false);
		TextView txtTitle = (TextView) itemView.findViewById(R.id.row_title);
		// A map without "title" yields null, which shows as an empty row.
		txtTitle.setText(List.get(position).get("title"));
		txtTitle.setTypeface(typeface);
		return itemView;
	}
}
