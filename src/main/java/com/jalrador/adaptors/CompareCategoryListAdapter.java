package com.jalrador.adaptors;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The compare categories: one text row per category, showing its "title" like the coupon rows.
 */
public class CompareCategoryListAdapter extends CouponListAdapter {

	public CompareCategoryListAdapter(Context context, ArrayList<HashMap<String, String>> List) {
		// A map without "title" shows an empty row. Other keys are ignored.
		super(context, List);
	}
}
