package com.jalrador.adaptors;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists a specification map as key/value rows of the specification table.
 */
public class CompareAdapter extends SpecificationAdapter {

	public CompareAdapter(Context context, HashMap<String, String> ProductSpec) {
		super(context);
		// Rows follow HashMap iteration order, which is unspecified, not the server's order.
		for (Map.Entry<String, String> entry : ProductSpec.entrySet()) {
			addItem(entry.getKey(), entry.getValue());
		}
	}
}
