/*
 * Rows are plain string arrays, and the array length alone picks the layout, so no separate type
 * list has to be kept in step with rows. Each add appends a row and notifies at once. Subclasses
 * reach rows directly to add three-element comparison rows.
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

/**
 * A specification table: section header rows, each followed by its key/value rows, in the order
 * they were added. A header row holds one string, an item row the key and its value column(s);
 * a missing value shows as "-".
 */
public class SpecificationAdapter extends BaseAdapter {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	// Declare Variables
	Context context;
	/**
	 * Each array needs at least one element, and item rows need two, because getView always reads
	 * row[1] for them.
	 */
	ArrayList<String[]> rows = new ArrayList<String[]>();
	LayoutInflater inflater;
	Typeface typeface;
	Typeface newtyface;

	public SpecificationAdapter(Context context) {
		this.context = context;
		typeface = Typeface.createFromAsset(context.getAssets(), "font/proxima novaR Alt.otf");
		// The semibold face is for headers and keys; the regular face is for values.
		newtyface = Typeface.createFromAsset(context.getAssets(), "font/proxima_nova_semibold.otf");
	}

	public void addItem(String key, String value) {
		rows.add(new String[] { key, value });
		notifyDataSetChanged();
	}

	public void addSectionHeaderItem(String section) {
		rows.add(new String[] { section });
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// For example, {"Display"} is a separator, while {"Size", "5 in"} and {"RAM", null, "2
		// GB"} are items.
		return rows.get(position).length == 1 ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		// Two types, numbered 0 and 1, because the list requires view types to run from 0 up to
		// this count minus 1.
		return 2;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		String[] row = rows.get(position);
		if (getItemViewType(position) == TYPE_SEPARATOR) {
			View itemView = inflater.inflate(R.layout.spec_header, parent, false);
			TextView header = (TextView) itemView.findViewById(R.id.spec_header);
			header.setText(row[0]);
			header.setTypeface(newtyface);
			return itemView;
		}
		View itemView = inflater.inflate(R.layout.spec_item, parent, false);
		TextView key = (TextView) itemView.findViewById(R.id.spec_key);
		TextView value1 = (TextView) itemView.findViewById(R.id.spec_value1);
		TextView value2 = (TextView) itemView.findViewById(R.id.spec_value2);
		key.setText(row[0]);
		value1.setText(row[1] == null ? "-" : row[1]);
		// Only the comparison rows carry a second value column.
		if (row.length > 2) {
			value2.setText(row[2] == null ? "-" : row[2]);
		} else {
			// GONE rather than INVISIBLE, so a two-element row takes no space for the unused
			// column.
			value2.setVisibility(View.GONE);
		}
		key.setTypeface(newtyface);
		value1.setTypeface(typeface);
		value2.setTypeface(typeface);
		return itemView;
	}
}
