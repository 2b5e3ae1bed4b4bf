package com.jalrador.fragments;

import android.os.Bundle;

/**
 * The Books section: the product list of the server's Books category, shown as ProductsFragment
 * shows a category from the home screen.
 */
public class BooksFragment extends ProductsFragment {

	/**
	 * The arguments are set in the no-argument constructor, so every instance, including one the
	 * system makes again, opens the same category.
	 */
	public BooksFragment() {
		Bundle args = new Bundle();
		args.putString("category", "Books");
		args.putString("categoryid", "170");
		args.putString("categorykey", "books");
		args.putString("mType", "Home");
		setArguments(args);
	}

	/**
	 * Undoes the active filters first. Returns 0 when there were none, so the caller goes home.
	 */
	public int goBack() {
		return resetFilters();
	}
}
