package com.jalrador.adaptors;

import android.content.Context;

/**
 * The comparison table of two products: the specification table with a value column for each
 * product. Either value may be null when that product lacks the attribute; it shows as "-".
 */
public class CompareTwoItemAdapter extends SpecificationAdapter {

	public CompareTwoItemAdapter(Context context) {
		super(context);
	}

	/**
	 * Three strings mark a comparison row. SpecificationAdapter shows the second value column only
	 * when a row is longer than two.
	 */
	public void addItem(String attribute, String valueA, String valueB) {
		rows.add(new String[] { attribute, valueA, valueB });
		notifyDataSetChanged();
	}
}
