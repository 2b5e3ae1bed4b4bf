package com.jalrador.adaptors;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The coupon home's strip of stores: the store cells ("storename", "storelogo") of the store grid.
 */
public class CouponHomeAdapter extends GridOfStoreListAdapter {

	public CouponHomeAdapter(Context context, ArrayList<HashMap<String, String>> List) {
		// All cell drawing is GridOfStoreListAdapter's. This class adds nothing.
		super(context, List);
	}
}
