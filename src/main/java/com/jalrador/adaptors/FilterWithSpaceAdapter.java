package com.jalrador.adaptors;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

/**
 * The search drop-down. Its entries are the names the server already matched to the typed text,
 * in the server's order, and a tap opens the result at the same position. ArrayAdapter's own
 * filter keeps only names that start with the whole query (or a word of it does), so "galaxy s4"
 * would hide "Samsung Galaxy S4"; this filter lets any query, spaces and all, match every entry,
 * so none is dropped and the positions stay those of the results.
 */
public class FilterWithSpaceAdapter<T> extends ArrayAdapter<T> {

	Filter filter = new Filter() {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// Runs off the UI thread. It only reads the count and removes nothing, so every entry
			// stays at the position of its server result.
			results.count = getCount();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// With no entries the data is reported as invalid rather than changed.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	};

	public FilterWithSpaceAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
		super(context, resource, textViewResourceId, objects);
	}

	@Override
	public Filter getFilter() {
		return filter;
	}
}
