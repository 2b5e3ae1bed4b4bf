/*
 * Shows two swipeable notification tabs, active and expired, under a tab strip, along with an
 * action-bar search box. Each text change starts a GetSearchList background task through
 * ThreadPoolManager. Results arrive in Productcallback, which stores them in Searchrsult and fills
 * the autocomplete dropdown with product names. Picking a suggestion opens DetailFragment over the
 * content frame on the back stack. The Home button pops that stack, or finishes the activity when
 * the stack is empty.
 */
package com.jalrador;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.control.NetworkConnectionDetector;
import com.control.Tags;
import com.jalrador.adaptors.FilterWithSpaceAdapter;
import com.jalrador.communication.GetSearchList;
import com.jalrador.control.PagerSlidingTabStrip;
import com.jalrador.control.ThreadPoolManager;
import com.jalrador.fragments.DetailFragment;
import com.jalrador.fragments.NotifyActiveFragment;
import com.jalrador.fragments.NotifyExpiredFragment;
import com.jalrador.interfaces.SearchListCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NotificationFragmentActivity extends SherlockFragmentActivity implements
		SearchListCallBack {

	private MyPagerAdapter adapter;

	private ViewPager pager;
	FilterWithSpaceAdapter<String> adapterSearch;
	AutoCompleteTextView textView;
	NetworkConnectionDetector NetworkConnectionDetector;
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	/**
	 * Holds the latest search results. Productcallback replaces the contents and the suggestion
	 * click listener reads them by position, so the two must stay in step.
	 */
	ArrayList<HashMap<String, String>> Searchrsult = new ArrayList<HashMap<String, String>>();
	private PagerSlidingTabStrip tabs;
	/**
	 * Back-stack size read just before the last Home press; zero means there was nothing to pop.
	 */
	int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_frag_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(android.R.color.transparent);
		SpannableString s = new SpannableString(" PDI");
		s.setSpan(
				new TypefaceSpan("font/proxima novaR Alt.otf"),
				0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getSupportActionBar().setTitle(s);
		NetworkConnectionDetector = new NetworkConnectionDetector(
				getApplicationContext());
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tab_1);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());

		pager.setAdapter(adapter);

		// Converts 4 dp to pixels for the gap between pages, for example 8 px on a screen with
		// density 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		// The strip is bound after the adapter is set, so it can read the page count and titles
		// from MyPagerAdapter.
		tabs.setViewPager(pager);

		changeColor(Color.parseColor("#a00000"));

	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			FragmentManager fm = getSupportFragmentManager();
			// The count is read before popping because popBackStack followed by
			// executePendingTransactions would already have lowered it. Zero means no fragment was
			// pushed, so Home leaves the activity.
			count = fm.getBackStackEntryCount();
			fm.popBackStack();
			fm.executePendingTransactions();

			if (count == 0) {
				finish();
			}

		} else if (item.getItemId() == R.id.alert) {

			// Refreshing finishes this activity and starts a fresh copy, so both tabs are rebuilt
			// from scratch. When offline, the screen stays as it is and a toast explains why.
			if (NetworkConnectionDetector.isConnectingToInternet()) {
				finish();
				startActivity(new Intent(NotificationFragmentActivity.this,NotificationFragmentActivity.class));

			} else {
				Toast.makeText(getApplicationContext(),
						Tags.noInternet, Toast.LENGTH_LONG).show();

			}

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Supplies the two tab pages. FragmentPagerAdapter calls getItem only when no fragment exists
	 * yet for that position, so each call returns a new instance.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private final String[] TITLES = { "ACTIVE NOTIFIATIONS", "EXPIRED" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 is the active list. Any other position, which getCount limits to 1, gives
			// the expired list.
			if (position == 0) {

				return new NotifyActiveFragment();
			} else {

				return new NotifyExpiredFragment();
			}
		}
	}

	private void changeColor(int newColor) {

		tabs.setIndicatorColor(newColor);

	}

	public void onColorClicked(View v) {
		Color.parseColor(v.getTag().toString());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the same constant red used in onCreate; nothing in this class reads it back.
		outState.putInt("currentColor", Color.parseColor("#a00000"));
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		SearchManager searchManager = (SearchManager) this
				.getSystemService(Context.SEARCH_SERVICE);
		
		final SearchView searchView = new SearchView(getSupportActionBar()
				.getThemedContext());
		searchView
				.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

		// The Alert item uses id R.id.alert, which onOptionsItemSelected handles. The search item
		// gets id 0 so findItem(0) below can look it up.
		menu.add(0, R.id.alert, 1, "Alert").setIcon(R.drawable.alerts_normal)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		menu.add(0, 0, 1, "Search")
				.setIcon(R.drawable.search1).setActionView(searchView)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		// Fetches the SearchView's inner text field by its library id so that autocomplete
		// behavior can be attached to it directly.
		textView = (AutoCompleteTextView) searchView
				.findViewById(R.id.abs__search_src_text);
		textView.setTextColor(Color.WHITE);
		MenuItem menuItem = menu.findItem(0);
		// While search is expanded the home icon shows a cross, and collapsing restores the
		// transparent icon set in onCreate. Returning true lets the expand or collapse go ahead.
		menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {

				getSupportActionBar().setIcon(
						android.R.color.transparent);
				return true;

			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {

				getSupportActionBar().setIcon(R.drawable.cross);
				
				return true;

			}
		});

		if (textView != null) {
			// The visible-password input type keeps the keyboard from offering its own
			// suggestions. Password variations switch the field to a monospace face, so the
			// default typeface is set again.
			textView.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			textView.setTypeface(Typeface.DEFAULT);

		}
	
		
		// AutoCompleteTextView treats any threshold of 0 or less as 1, so filtering can start from
		// the first typed character.
		textView.setThreshold(0);
		textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Hides the keyboard before the detail view opens; this needs some view to still
				// have focus.
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(NotificationFragmentActivity.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), 0);
				final Fragment fragment = new DetailFragment();
				Bundle args = new Bundle();
				// The clicked dropdown position is used directly as the index into Searchrsult.
				// Category id, category key and product key are read under the same keys they are
				// stored with, while the product id comes from the "pid" entry.
				args.putString(Tags.PRODUCTTAG_CATGORY_ID, Searchrsult.get(arg2)
						.get(Tags.PRODUCTTAG_CATGORY_ID));
				args.putString(Tags.PRODUCTTAG_CATGORY_KEY, Searchrsult
						.get(arg2).get(Tags.PRODUCTTAG_CATGORY_KEY));
				args.putString(Tags.PRODUCTTAG_PRODUCT_ID, Searchrsult.get(arg2)
						.get(Tags.CATGORYTAG_CATGORYPRODUCT_ID));
				args.putString(Tags.PRODUCTTAG_PRODUCT_KEY, Searchrsult
						.get(arg2).get(Tags.PRODUCTTAG_PRODUCT_KEY));
				fragment.setArguments(args);
				final FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				// Pushed on the back stack as Searchdetails, so the Home button pops back to the
				// tabs.
				ft.add(R.id.content_frame, fragment);
				ft.addToBackStack("Searchdetails");
				ft.commit();
			}
		});

		textView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// When online, each text change shows the action-bar spinner and queues one search
				// for the full current text, named KEY1 plus that text. This activity is passed in
				// and receives the results in Productcallback as a SearchListCallBack. When
				// offline, typing does nothing.
				if (NetworkConnectionDetector.isConnectingToInternet()) {
					setProgressBarIndeterminateVisibility(true);
					final GetSearchList GetSearchList = new GetSearchList(
							NotificationFragmentActivity.this,
							getApplicationContext(), textView.getText()
									.toString());
					ThreadPoolManager.getinstance().createthread(
							GetSearchList,
							"KEY1" + textView.getText().toString());

				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		return true;
	}

	@Override
	public void Productcallback(
			ArrayList<HashMap<String, String>> products) {
		// The list is replaced rather than appended to, so positions match the newest response.
		Searchrsult.clear();
		Searchrsult.addAll(products);
		String str[] = new String[products.size()];

		int counter = 0;

		// Collects only productname values, in list order. A map has at most one such key, so
		// counter never passes the array size, but maps without a name leave empty slots at the
		// end. For three products where only the first and third are named A and C, str becomes
		// [A, C, null].
		for (final HashMap<String, String> hash : products) {
			for (final Map.Entry<String, String> mapEntry : hash.entrySet()) {
				final String key = mapEntry.getKey();
				final String value = mapEntry.getValue();
				if (key.equals("productname")) {
					str[counter] = value;
					counter++;
				}
			}
		}
		// Stops the spinner started in onTextChanged.
		setProgressBarIndeterminateVisibility(false);
		System.out.println("STRINGS" + Arrays.toString(str));
		adapterSearch = new FilterWithSpaceAdapter<String>(this,
				R.layout.list_item, R.id.lblListItem, str);
		adapterSearch.setNotifyOnChange(true);
		// A new adapter is set on every response, and showDropDown opens the list without waiting
		// for more typing.
		textView.setAdapter(adapterSearch);
		textView.showDropDown();
	}

}
