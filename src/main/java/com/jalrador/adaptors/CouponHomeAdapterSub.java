package com.jalrador.adaptors;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The coupon home's strip of categories: the category cells ("categoryname", "categorylogo") of
 * the category grid.
 */
public class CouponHomeAdapterSub extends GridOfCategoryListAdapter {

	public CouponHomeAdapterSub(Context context, ArrayList<HashMap<String, String>> List) {
		// All cell drawing is GridOfCategoryListAdapter's. This class adds nothing.
		super(context, List);
	}
}
