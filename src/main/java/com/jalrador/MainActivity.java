/*
 * Hosts the app's main screen: a navigation drawer holding a network-loaded expandable category
 * menu and section buttons, an action-bar search box with live suggestions, and a content frame
 * where home, section, product-list and detail fragments are swapped. onCreate builds the drawer
 * and action bar, starts GetMenu when online (menu data lands in menucallback), and adds the home
 * fragment on a fresh start. Drawer child taps and section buttons never switch content
 * themselves: they store their choice in OtherCat, Type and the Temp fields and restart Timer, and
 * processFinish performs the switch from those fields. Typing in the search box queues
 * GetSearchList on a thread pool, Productcallback fills the suggestion dropdown, and picking a
 * suggestion adds a DetailFragment. Up and back both read the name of the top back stack entry so
 * product lists can clear their filters before anything is popped.
 */
package com.jalrador;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.TypefaceSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.control.NetworkConnectionDetector;
import com.control.Tags;
import com.control.Timer;
import com.jalrador.adaptors.ExpandableListAdapter;
import com.jalrador.adaptors.FilterWithSpaceAdapter;
import com.jalrador.communication.GetMenu;
import com.jalrador.communication.GetSearchList;
import com.jalrador.control.ThreadPoolManager;
import com.jalrador.fragments.BooksFragment;
import com.jalrador.fragments.CompareCategoryFragment;
import com.jalrador.fragments.CouponsFragment;
import com.jalrador.fragments.DealsFragment;
import com.jalrador.fragments.DetailFragment;
import com.jalrador.fragments.HomeFragment;
import com.jalrador.fragments.ProductsFragment;
import com.jalrador.interfaces.ActivityCommunicator;
import com.jalrador.interfaces.MenuCallBack;
import com.jalrador.interfaces.SearchListCallBack;
import com.jalrador.interfaces.TimerInteface;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends SherlockFragmentActivity implements MenuCallBack, SearchListCallBack, TimerInteface, ActivityCommunicator {
     
	
	DrawerLayout mDrawerLayout;
	public String leng="";
	/**
	 * Back stack size read by the up handler just before it pops, so a value of 0 means there was
	 * nothing to pop and the drawer is toggled instead.
	 */
	int count=0;
	/**
	 * The drawer child tap waiting on the timer; processFinish passes these three values to
	 * selectItem.
	 */
	int groupPositionTemp,childPositionTemp;String subCatIdTemp;
	/**
	 * Static, so it keeps its value across instances; onCreate sets it to the external ".PDI"
	 * files dir when storage is mounted, to the app cache dir when it is mounted read-only, and
	 * leaves it as it was in any other storage state.
	 */
	public static File cacheDir;
	/**
	 * Tag of the section root last placed by processFinish or updateHomeFragment; onBackPressed
	 * reads it only when the back stack is empty and mHomeFlag is false.
	 */
	String currentFragmentTag;
	String actionbartitle="";
	
	/**
	 * Drawer menu data built into listAdapter in onCreate; menucallback refills these same objects
	 * in place. Each header's Tags.MENUTAG_MENUNAME value is the key of that group's children list
	 * in listDataChild_.
	 */
	ArrayList<HashMap<String, String>> listDataHeader_ = new ArrayList<HashMap<String, String>>();
	HashMap<String, ArrayList<HashMap<String, String>>> listDataChild_ = new HashMap<String, ArrayList<HashMap<String, String>>>();
	ExpandableListAdapter listAdapter;
	ExpandableListView Pdi_menu;
	NetworkConnectionDetector NetworkConnectionDetector;
	Timer Timer;
	String shareMessage,shareTitle;
	/**
	 * Results of the latest search; the suggestion click handler reads an entry by the dropdown
	 * position, so it relies on the results and the suggestion strings lining up one to one.
	 */
	ArrayList<HashMap<String, String>> Searchrsult = new ArrayList<HashMap<String,String>>();
	/**
	 * Section roots are created once and reused, so each switch through processFinish or
	 * updateHomeFragment re-shows the same instance rather than a fresh one.
	 */
	HomeFragment HomeFragment = new HomeFragment("");
	CompareCategoryFragment CompareCategoryFragment = new CompareCategoryFragment();
	DealsFragment DealsFragment= new DealsFragment();
	BooksFragment BooksFragment= new BooksFragment();
	CouponsFragment CouponsFragment= new CouponsFragment();
	/**
	 * Serves as both drawer button and up arrow: its indicator is turned off when a product list
	 * or deeper content is pushed and back on when a section root is shown again.
	 */
	SherlockActionBarDrawerToggle mDrawerToggle;
	/**
	 * Assigned in selectItem, and again from the restored fragments after re-creation. The back and
	 * up handlers call into it when the top back stack entry is named "ProductsFragment", which only
	 * selectItem creates.
	 */
	ProductsFragment ProductsFragment;
	
	
	
	//SearchView
	SearchView searchView;
	AutoCompleteTextView mSearchAutoText;
	FilterWithSpaceAdapter<String> adapter;
	FragmentTransaction ft,ft1;
	/**
	 * The Search action item (id 0), collapsed after a suggestion is picked.
	 */
	MenuItem menuItem;
	
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	RelativeLayout scan;
	LinearLayout mDrawerLinear;
	
	/**
	 * True while home is the section root; with an empty back stack, back then finishes the
	 * activity instead of returning to home.
	 */
	boolean mHomeFlag = true;
	
	TextView category,home,compare,coupons,deals;

	Typeface font;
	/**
	 * Tells processFinish what the timer was started for. False means a drawer subcategory was
	 * tapped; true means a section button was tapped, and Type picks the section (1 home, 2
	 * compare, 3 deals, 4 books, 5 coupons).
	 */
	boolean OtherCat = false;
	int Type = 0;
	
	/**
	 * Shows a non-cancelable dialog whose OK button finishes the activity, so the user cannot stay
	 * on the screen without dismissing through it; onCreate uses it when there is no connection at
	 * startup.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
    AlertDialog alertDialog = new AlertDialog.Builder(context).create();

    // Setting Dialog Title
    alertDialog.setTitle(title);

    // Setting Dialog Message
    alertDialog.setMessage(message);

       	// Setting OK Button
    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
        finish();
        }
    });

    // Showing Alert Message
    alertDialog.setCancelable(false);
    if(!alertDialog.isShowing()){
    
    alertDialog.show();
    }
	}

	@Override
	 public void onCreate(Bundle savedInstanceState) {
	        
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView below; the indeterminate spinner
		// is switched on later while a search request runs.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setProgressBarIndeterminateVisibility(false);
		
		
		
		NetworkConnectionDetector = new NetworkConnectionDetector(MainActivity.this);
		
		// Each drawer or section tap cancels and restarts this timer after storing its choice in
		// fields, so processFinish acts on whatever the latest tap recorded.
		Timer = new Timer(MainActivity.this, 300, 300);
		// Logs a base64 SHA digest of each signing certificate of this package under the tag
		// "KeyHash:"; if the package or algorithm is not found, the exception is swallowed and
		// startup goes on.
		try {
            PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo(
                    "com.jalrador", 
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
                }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
		setContentView(R.layout.drawer_main);
        mTitle = mDrawerTitle = actionbartitle;
        
        // One asset font applied to the five drawer section labels below.
        font = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/Proxima_Nova.otf");
        
        home = (TextView)findViewById(R.id.pdi_home);
        compare = (TextView)findViewById(R.id.pdi_compare);
        deals = (TextView)findViewById(R.id.pdi_deals);
        category = (TextView)findViewById(R.id.catgory_text);
        coupons = (TextView)findViewById(R.id.coupons);
       
        home.setTypeface(font);
        compare.setTypeface(font);
        deals.setTypeface(font);
        category.setTypeface(font);
        coupons.setTypeface(font);
        
        
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // set a custom shadow that overlays the main content when the drawer opens
                   Pdi_menu = (ExpandableListView) findViewById(R.id.listview_drawer);
                   mDrawerLinear = (LinearLayout) findViewById(R.id.left_drawer);
        
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        

        

        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // enable ActionBar app icon to behave as action to toggle nav drawer
        getSupportActionBar().setDisplayShowCustomEnabled(true); 
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        
        // A transparent color as icon hides the home icon; the search item's expand listener swaps
        // in the cross icon and restores this on collapse.
        getSupportActionBar().setIcon(android.R.color.transparent);
        
        SpannableString s = new SpannableString(" PDI");
        s.setSpan(new TypefaceSpan("font/proxima novaR Alt.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        
        // Offline, neither the shortcut nor the menu request runs, and the dialog's OK closes the
        // activity.
        if(NetworkConnectionDetector.isConnectingToInternet()){
        	
        	createOrUpdateShortcut();
        	
     	// GetMenu is handed the activity, which implements MenuCallBack; menucallback and Error
     	// handle what it returns.
     	GetMenu GetMenu = new GetMenu(MainActivity.this, getApplicationContext());
     	GetMenu.execute();
      
	       
        }else{
	   	 showAlertDialog(MainActivity.this, "No Internet Connection", "You don't have internet connection.", false);     
	    }
        
        
        
        String state = Environment.getExternalStorageState();
    	if (Environment.MEDIA_MOUNTED.equals(state)) { 
    		cacheDir = getExternalFilesDir(".PDI");
    	}
    	else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) { 
    		cacheDir=getCacheDir();              
    	}    
       

        ArrayList<HashMap<String, String>> listDataHeader = new ArrayList<HashMap<String, String>>();
		HashMap<String, ArrayList<HashMap<String, String>>> listDataChild = new HashMap<String, ArrayList<HashMap<String, String>>>();
        
		// Built over the member collections, which stay empty until menucallback fills them.
		listAdapter = new ExpandableListAdapter(this, listDataHeader_, listDataChild_);
        Pdi_menu.setAdapter(listAdapter);
        
        // The home fragment is added only on a fresh start. After re-creation, the FragmentManager
        // restores the previous fragments, and the fields are pointed at the restored home and
        // product list.
        if (savedInstanceState == null) {
             currentFragmentTag ="HomeFragment";
        	ft = getSupportFragmentManager().beginTransaction();
    		ft.replace(R.id.content_frame, HomeFragment, "HomeFragment");
    		ft.commit();
    		mDrawerLayout.closeDrawer(mDrawerLinear);
        }else{
        	// Null after re-creation when no product list was open; only the handlers for a top
        	// entry named "ProductsFragment" dereference it.
        	ProductsFragment = (ProductsFragment) getSupportFragmentManager().findFragmentByTag("ProductsFragment");
        	if (getSupportFragmentManager().findFragmentByTag("HomeFragment") != null) {
        		HomeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("HomeFragment");
        	}
        }
        
        
        
       // Finds the tapped subcategory id by looking up the group's menu name in listDataChild_ and
       // taking the child's Tags.MENUTAG_SUBMENUID, then defers opening it to processFinish
       // through the timer. Returning false keeps the list's default click handling.
       Pdi_menu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				
				if(NetworkConnectionDetector.isConnectingToInternet()){
					String subCatId = listDataChild_.get(
		                    listDataHeader_.get(groupPosition).get(Tags.MENUTAG_MENUNAME)).
		                    get(childPosition).get(Tags.MENUTAG_SUBMENUID);
					
					mDrawerLayout.closeDrawer(mDrawerLinear);
					groupPositionTemp = groupPosition;
					childPositionTemp = childPosition;
					subCatIdTemp = subCatId;
					Timer.cancel();
					OtherCat = false;
					Timer.start();
				}else{
					 Toast.makeText(getApplicationContext(), Tags.noInternet, Toast.LENGTH_LONG).show();
				}
				return false;
				
	        }
        });
       
       // Keeps at most one group open: expanding group 5 while group 2 was last expanded collapses
       // 2 and records 5. Re-expanding the recorded group skips the collapse.
       Pdi_menu.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
    	   int previousGroup = -1;
			
			@Override
			public void onGroupExpand(int groupPosition) {
				if (groupPosition != previousGroup)
					Pdi_menu.collapseGroup(previousGroup);
				previousGroup = groupPosition;
				
			}
		});
        
        
        // The two overridden drawer callbacks only call super; the toggle's own behavior drives
        // the indicator animation.
        mDrawerToggle = new SherlockActionBarDrawerToggle(
                
        		this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.drawable.menu2,  /* nav drawer icon to replace 'Up' caret */
                R.string.drawer_open,  /* "open drawer" description */
                R.string.drawer_close  /* "close drawer" description */
                ) {
			
            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
               }
            
            

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        
	    }
	
	
	 /**
	  * Handles the three action items built in onCreateOptionsMenu plus the up button; other ids
	  * go to the superclass.
	  */
	 @Override
     public boolean onOptionsItemSelected(MenuItem item) {
		System.out.println("SELECTED======"+item.getItemId());
        
		
         // Handle action buttons
         switch(item.getItemId()) {
         // Id 22 is the Share item; it sends whatever the last SetShareMessage call stored, so
         // both extras are null until some caller has set them.
         case 22:
             Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
  			shareIntent.setType("text/plain");
  			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);
  			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
  			startActivity(Intent.createChooser(shareIntent, "JalraDor"));

  			return true;
              
          // Up first gives a product list on top the chance to consume the press: if its filter
          // reset returns more than zero, the method returns early and nothing is popped. A
          // "DetailFragment2" entry gets its filters reset but is still popped below.
          case android.R.id.home:
              System.out.println("==home");
              
              if(getSupportFragmentManager().getBackStackEntryCount() > 0)
              {    
	              System.out.println("ProductsFragment======>");
	              // Entry names come from addToBackStack, for example "ProductsFragment" from
	              // selectItem and "DetailFragment" from the search suggestion click; null names
	              // skip all checks.
	              String fragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount()-1).getName();
	              if(fragmentTag!=null){
		                if(fragmentTag.equalsIgnoreCase("ProductsFragment"))
		                {	
		                	System.out.println("ProductsFragment======>");
		                	int value = ProductsFragment.resetFilters();
		                	if(value > 0)
		                	{
		                		System.out.println("pressed===>"+value);
		                		return false;
		                	}
		                }
		               
		                
		                
		                if(fragmentTag.equalsIgnoreCase("ProductsFragment2"))
		                {	System.out.println("ProductsFragment2======>");
		                	// "ProductsFragment2" entries are reset through HomeFragment instead
		                	// of the ProductsFragment field.
		                	int value = HomeFragment.resetProductsFragmentFilters();
		                	if(value > 0)
		                	{
		                		System.out.println("pressed===>"+value);
		                		return false;
		                	}
		                }
		                if(fragmentTag.equalsIgnoreCase("DetailFragment2"))
		                {
		                	System.out.println("DetailFragment2======>");
		                	HomeFragment.resetDetailFragmentFilters();
		                	
		                }
	                
	        	}
	      }
	        
	        FragmentManager fm = getSupportFragmentManager();
			if (item.getItemId() == android.R.id.home) {
		    	
		              // Count taken before popping. Example: with one entry, count is 1, the pop
		              // leaves 0 and the drawer indicator returns; with none, count is 0 and the
		              // up button toggles the drawer instead.
		              count = fm.getBackStackEntryCount();
		             
		           
		              	fm.popBackStack();
		                // Runs the queued pop now so the size check on the next line sees the
		                // stack after the pop.
		                fm.executePendingTransactions();
		                
		                        if(fm.getBackStackEntryCount()<1){
		                        	
		                        	mDrawerToggle.setDrawerIndicatorEnabled(true);
		                        }
		                
		                	  if(count ==0){
	                        
	                        	
		                		  if(mDrawerLayout.isDrawerOpen(mDrawerLinear)) {
		                		        	mDrawerLayout.closeDrawer(mDrawerLinear);
		                		        } else {
		                		        	mDrawerLayout.openDrawer(mDrawerLinear);
		                		        }
				
			}
			}
			
               
                return true;
                
         // Opens NotificationFragmentActivity when online; offline only a toast appears. The
         // drawer is closed either way.
         case R.id.alert:
        	 System.out.println("==alert");
        	 mDrawerLayout.closeDrawer(mDrawerLinear);
        	 if(NetworkConnectionDetector.isConnectingToInternet()){
        		 
        		 Intent i = new Intent(this,NotificationFragmentActivity.class);         		 
        		 startActivity(i);
        	 }else{
      	   
      	 		 Toast.makeText(getApplicationContext(), Tags.noInternet, Toast.LENGTH_LONG).show();
        	 }
        	 return true;
         
    }
		return super.onOptionsItemSelected(item);
		
		
		
     }
	 
	 /**
	  * Opens the product list for a drawer subcategory, called from processFinish after a child
	  * tap. The arguments carry the group's "menuid" and "menukey" as categoryid and categorykey,
	  * the subcategory id as category, and mType "SideMenu". The toggle switches to its up state
	  * before the fragment is pushed.
	  */
	 private void selectItem(int groupPosition, int childPosition, String subcatid) {
		 
		 mDrawerLayout.closeDrawer(mDrawerLinear);
		 
	     if(NetworkConnectionDetector.isConnectingToInternet()){
		 
	    	 mDrawerToggle.setDrawerIndicatorEnabled(false);
			 ProductsFragment = new ProductsFragment();
			 Bundle args = new Bundle();
			 args.putString("categoryid", listDataHeader_.get(groupPosition).get("menuid"));				
			 args.putString("categorykey", listDataHeader_.get(groupPosition).get("menukey"));
			 args.putString("category", subcatid);	
			 args.putString("mType", "SideMenu");
			 ProductsFragment.setArguments(args);
			
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// add rather than replace leaves the current fragment in the frame underneath; popping
			// the "ProductsFragment" entry removes the list and uncovers it.
			ft.add(R.id.content_frame,ProductsFragment,"ProductsFragment");
			ft.addToBackStack("ProductsFragment");
			ft.commit();
	     }else{

	    	 // Unlike showAlertDialog, this offline dialog only dismisses itself and leaves the
	    	 // activity open.
	    	 AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();

	    	    // Setting Dialog Title
	    	    alertDialog.setTitle("No Internet Connection");

	    	    // Setting Dialog Message
	    	    alertDialog.setMessage("You don't have internet connection.");

	    	    // Setting OK Button
	    	    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	    	        public void onClick(DialogInterface dialog, int which) {
	    	        dialog.dismiss();
	    	        }
	    	    });

	    	    // Showing Alert Message
	    	    alertDialog.setCancelable(false);
	    	    if(alertDialog.isShowing()){
	    	    }else{
	    	    alertDialog.show();
	    	    }
	     }
		
	        
	    }

	    @Override
	    public void setTitle(CharSequence title) {
	        mTitle = title;
	        getSupportActionBar().setTitle(mTitle);
	        
	    }

    /**
     * Opens the drawer if closed and closes it if open.
     */
    public void menu(View v) {
    	
    	if(mDrawerLayout.isDrawerOpen(mDrawerLinear)) {
    	        	mDrawerLayout.closeDrawer(mDrawerLinear);
    	        } else {
    	        	mDrawerLayout.openDrawer(mDrawerLinear);
    	        }
    	
		
	}
    

    
    @Override
    protected void onStart() {
    	super.onStart();
   
    }
    @Override
    public void onStop() {
        super.onStop();
        
    }
     
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Stops the timer that drawer and section taps start.
    	Timer.cancel();
    	 
  	  
    }
    
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {      
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }
    
    
    
    
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
     // Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
        
    }
    
    
	/**
	 * Adds three always-shown items in this order: Alert, Share with id 22 and Search with id 0
	 * carrying the SearchView. Then wires the search text field for live suggestions.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		
		  SearchManager searchManager =
	        		(SearchManager) getSystemService(Context.SEARCH_SERVICE);
	        
	        // A themed context makes the search view match the action bar's styling.
	        searchView = new SearchView(getSupportActionBar().getThemedContext());
	      
	        searchView.setSearchableInfo(
	                searchManager.getSearchableInfo(getComponentName()));

		
		menu.add(0, R.id.alert, 1, "Alert").setIcon(R.drawable.alerts_normal)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		
		menu.add(0, 22, 1, "Share").setIcon(R.drawable.shareiconm)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		
		 menu.add(0, 0, 1, "Search").setIcon(R.drawable.search1)
	                				.setActionView(searchView)
	                				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
					                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		 
		 
		 
		 // The SearchView's inner text field, found by the Sherlock library's view id; the text
		 // watcher and dropdown click listener attach here.
		 mSearchAutoText = (AutoCompleteTextView) searchView.findViewById(R.id.abs__search_src_text);
	     
		 
	     mSearchAutoText.setTextColor(Color.WHITE);
	     
		 menuItem = menu.findItem(0);
				 
		 // Both directions close the drawer and swap the action bar icon; returning true lets the
		 // expand or collapse go ahead.
		 menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
		  	@Override
		  	public boolean onMenuItemActionCollapse(MenuItem item) {
		  		getSupportActionBar().setIcon(android.R.color.transparent);
		  		mDrawerLayout.closeDrawer(mDrawerLinear);
		  		
		  		return true;
		  	}

		  	@Override
		  	public boolean onMenuItemActionExpand(MenuItem item) {
		  		getSupportActionBar().setIcon(R.drawable.cross);
		  		mDrawerLayout.closeDrawer(mDrawerLinear);
		  		
		  		return true;
		  	}

		});
		 
		 
		 if (mSearchAutoText != null) {
			 mSearchAutoText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	            mSearchAutoText.setTypeface(Typeface.DEFAULT);
	     }
		 
		 // A threshold at or below zero is treated as one, so suggestions can filter from the
		 // first typed character.
		 mSearchAutoText.setThreshold(0);
		 
		 
		 // Opens the product behind the tapped suggestion: hides the keyboard, builds
		 // DetailFragment arguments from the Searchrsult entry at the same position, and pushes it
		 // untagged under the back stack name "DetailFragment".
		 mSearchAutoText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            	InputMethodManager inputMethodManager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		        	inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		        	
		        	DetailFragment DetailFragment =  new DetailFragment();
					
					Bundle args = new Bundle();
					args.putString("categoryid", Searchrsult.get(position).get(
			                Tags.PRODUCTTAG_CATGORY_ID));				
					args.putString("categorykey", Searchrsult.get(position).get(
							Tags.PRODUCTTAG_CATGORY_KEY));	
					// Product id is read from the literal "pid" key, while the other three keys
					// come from Tags.
					args.putString("productid", Searchrsult.get(position).get(
			                "pid"));
		
					args.putString("productkey", Searchrsult.get(position).get(
							Tags.PRODUCTTAG_PRODUCT_KEY));
					DetailFragment.setArguments(args);
					
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.add(R.id.content_frame, DetailFragment);
					ft.addToBackStack("DetailFragment");
					ft.commit();
		        	
		        	System.out.println("Devika----");
		        	// Clearing the text fires onTextChanged with empty text, which (when online)
		        	// installs an empty adapter and drops the old suggestions.
		        	mSearchAutoText.setText("");
		        	
		        	menuItem.collapseActionView();
					  
	            }
	        });
	        
	        
	        // Each text change while online and non-empty queues a GetSearchList for the full
	        // current text under the thread key "KEY1" plus that text; typing "tv" queues "KEY1t",
	        // then "KEY1tv". Results return in Productcallback. Offline, changes do nothing and
	        // the spinner is left as it was.
	        mSearchAutoText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (NetworkConnectionDetector.isConnectingToInternet()) {
					
					if (mSearchAutoText.getText().toString().length() > 0) {
						
						setProgressBarIndeterminateVisibility(true);
						GetSearchList GetSearchList = new GetSearchList(
								MainActivity.this,
								getApplicationContext(),mSearchAutoText.getText().toString());
								
								ThreadPoolManager.getinstance().createthread(GetSearchList,"KEY1" + mSearchAutoText.getText().toString() );
					} else {
						
						setProgressBarIndeterminateVisibility(false);
						// An empty array adapter replaces any earlier suggestions.
						final String[] strings = {};
						adapter = new FilterWithSpaceAdapter<String>(getApplicationContext(),
								R.layout.list_item, R.id.lblListItem, strings);
						adapter.setNotifyOnChange(true);
						mSearchAutoText.setAdapter(adapter);
					}

				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		 return true;  

	}
	
	public boolean isCameraAvailable() {
		return getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}
	  @Override
	    protected void onActivityResult(int requestCode, int resultCode,
	            Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	    }

	  
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
     
    /* The click listener for ListView in the navigation drawer */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
          
        }
    }

    
    
    
    
    
    	
	/**
	 * An empty result is ignored so the current menu stays; otherwise both member collections are
	 * replaced in place and the adapter redraws.
	 */
	@Override
	public void menucallback(ArrayList<HashMap<String, String>> listDataHeader,
			HashMap<String, ArrayList<HashMap<String, String>>> listDataChild) {
		if(listDataHeader.size()>0){
		listDataHeader_.clear();
		listDataChild_.clear();
		
		listDataHeader_.addAll(listDataHeader);
		listDataChild_.putAll(listDataChild);
		listAdapter.notifyDataSetChanged();
		}
		
	}
	
	 @Override
	    public void Error() {
		 // The error toast appears only while no menu has been loaded yet, so a failed refresh
		 // over an existing menu stays silent.
		 if (listDataHeader_.size()<= 0) 				 
		
			 Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_LONG).show();
		
	    }
	 
	 
	 
	 //---------------Timer Code------------------------------
	 public void HOME(View v)
	  {
		 // This and the four section handlers below only record the target in OtherCat and Type
		 // and restart Timer; processFinish does the switch. Offline they show a toast and record
		 // nothing, so an earlier pending choice is kept.
		 mDrawerLayout.closeDrawer(mDrawerLinear);
		 if(NetworkConnectionDetector.isConnectingToInternet()){
			 OtherCat = true;
			 Type = 1;
			 Timer.cancel();
			 Timer.start();
		 }else{
			   	 
		 		 Toast.makeText(getApplicationContext(), Tags.noInternet, Toast.LENGTH_LONG).show();
			 
		 }
		 
		 
	  }
	  
	  public void COMPARE(View v)
	  {
		  mDrawerLayout.closeDrawer(mDrawerLinear);
		  if(NetworkConnectionDetector.isConnectingToInternet()){
			  OtherCat = true;
			  Type = 2;
				 Timer.cancel();
				 Timer.start();
			 }else{
				   	 
			 		 Toast.makeText(getApplicationContext(), Tags.noInternet, Toast.LENGTH_LONG).show();
				 
			 }
		  
	  }
	  
	  public void DEALS(View v)
	  { 
		  mDrawerLayout.closeDrawer(mDrawerLinear);
		  if(NetworkConnectionDetector.isConnectingToInternet()){
			  OtherCat = true;
			  Type = 3;
				 Timer.cancel();
				 Timer.start();
			 }else{
				   	 
			 		 Toast.makeText(getApplicationContext(), Tags.noInternet, Toast.LENGTH_LONG).show();
				 
			 }
		  
	  }
	  	  
	  public void BOOKS(View v)
	  {
		  mDrawerLayout.closeDrawer(mDrawerLinear);
		  if(NetworkConnectionDetector.isConnectingToInternet()){
			  OtherCat = true;
			  Type = 4;
				 Timer.cancel();
				 Timer.start();
			 }else{
				   	 
			 		 Toast.makeText(getApplicationContext(), Tags.noInternet, Toast.LENGTH_LONG).show();
				 
			 }
		  
	  }	
	  
	  public void COUPONS(View v)
	  {
		  mDrawerLayout.closeDrawer(mDrawerLinear);
		  if(NetworkConnectionDetector.isConnectingToInternet()){
			  OtherCat = true;
			  Type = 5;
				 Timer.cancel();
				 Timer.start();
			 }else{
			 		 Toast.makeText(getApplicationContext(), Tags.noInternet, Toast.LENGTH_LONG).show();
			 }
	  }
	  
	  
		
	  
		private void setGroupIndicatorToRight() {
			DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int width = dm.widthPixels;
	        
					}
	 
		
		/**
		 * Multiplies by the display density and rounds by adding 0.5 before truncating: 11 at
		 * density 1.5 gives 16.5 + 0.5 = 17.
		 */
		public int GetDipsFromPixel(float pixels) {
		    // Get the screen's density scale
		    final float scale = getResources().getDisplayMetrics().density;
		    // Convert the dps to pixels, based on density scale
		    return (int) (pixels * scale + 0.5f);
		}
		
		/**
		 * Runs after layout, when the list's size is known, and again on every focus change. The
		 * group indicator is placed in the last 50 pixels before the list's right edge, using the
		 * relative-bounds call from API 18 on.
		 */
		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int width = metrics.widthPixels;
			
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
			{
				Pdi_menu.setIndicatorBounds(Pdi_menu.getRight()- 50, Pdi_menu.getWidth());
			} 
			else 
			{
				Pdi_menu.setIndicatorBoundsRelative(Pdi_menu.getRight() - 50, Pdi_menu.getWidth());
			}
		}

		/**
		 * If the box was cleared before results arrived, the results are dropped and only the
		 * spinner is hidden, so a late response cannot reopen the dropdown.
		 */
		@Override
		public void Productcallback(ArrayList<HashMap<String, String>> products) {
			
			if(mSearchAutoText.getText().toString().length()>0){
			Searchrsult.clear();
			
			Searchrsult.addAll(products);
			// One slot per returned map, filled in order with each map's "productname" value.
			String[] strings = new String[products.size()];
			int i = 0;
			// Traverse through the outer list and then
		     // then the inner list
			String k = "productname";
		     for(HashMap<String, String> hash : products)
		       {
		           // Traversing inner list
		           for(Map.Entry<String, String> mapEntry : hash.entrySet())
		           {
		               String key = mapEntry.getKey();
		               String value = mapEntry.getValue();

		               if(key.equals(k))
		               {
		            	   strings[i] = value;
		                   i++;
		               }
		           }
		       }
			
			
			setProgressBarIndeterminateVisibility(false);
			
		
			System.out.println("STRINGS"+Arrays.toString(strings));
			 adapter = new FilterWithSpaceAdapter<String>(
					this, R.layout.list_item, R.id.lblListItem, strings);
					adapter.setNotifyOnChange(true);
					
					
					mSearchAutoText.setAdapter(adapter);	
					// Opens the list at once rather than waiting for the next keystroke.
					mSearchAutoText.showDropDown();

		}else{
			
			setProgressBarIndeterminateVisibility(false);
		}
		
	}
		
		/**
		 * Places a home-screen shortcut through launcher broadcasts on first run, and again when
		 * the display language differs from the one stored last time. On first run the stored
		 * language defaults to the current one, so only the missing "isAppInstalled" flag triggers
		 * the add. Example: stored "English", now "Deutsch": the shortcut named by the stored
		 * "appName" is removed, then one with the current app_name is added, and both preferences
		 * are updated.
		 */
		public void createOrUpdateShortcut() {
	        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);


	        boolean appInstalled = settings.getBoolean("isAppInstalled", false);
	        
	        String phoneLanguage = Locale.getDefault().getDisplayLanguage();

	        String previousLanguage = settings.getString("phoneLanguage", Locale.getDefault().getDisplayLanguage());
	        
	        boolean languageChangeTrigger = previousLanguage.equals(phoneLanguage) ? false : true;

	        if (appInstalled == false || languageChangeTrigger) 
	        {
	        	Intent shortcutIntent = new Intent(getApplicationContext(),MainActivity.class);

	            shortcutIntent.setAction(Intent.ACTION_MAIN);

	            // Asks the launcher not to add a second copy of a shortcut it already has.
	            shortcutIntent.putExtra("duplicate", false);

	            
	            if(languageChangeTrigger)
	            {
	            	Intent intent = new Intent();
	                intent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);

	                String prevLabel = settings.getString("appName", getString(R.string.app_name));

	                intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, prevLabel);

	                intent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");

	                getApplicationContext().sendBroadcast(intent);
	            }
	            
	             Intent addIntent = new Intent();

	             addIntent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);

	             addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

	             addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.pdiicon));



	            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

	            getApplicationContext().sendBroadcast(addIntent);
	            
	            SharedPreferences.Editor editor = settings.edit();
	            editor.putBoolean("isAppInstalled", true);
	            editor.putString("phoneLanguage", phoneLanguage);
	            editor.putString("appName", getString(R.string.app_name));

	            // commit writes synchronously, so the flags are stored before onCreate goes on.
	            editor.commit();

	        }
	    }
		 
		/**
		 * A product list on top is handled in full here: its background work is stopped and its
		 * filters reset, a result above zero consumes the press, zero restores the drawer
		 * indicator and pops, and the method returns in every case. A "DetailFragment2" top entry
		 * has its filters reset and then falls through to the normal handling.
		 */
		@Override
		public void onBackPressed() {
			System.out.println("=======>"+getSupportFragmentManager().getBackStackEntryCount());
            
            if(getSupportFragmentManager().getBackStackEntryCount() > 0)
            {     System.out.println("in===============");
                String fragmentTag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount()-1).getName();
                if(fragmentTag!=null){
                
                if(fragmentTag.equalsIgnoreCase("ProductsFragment"))
                {
                	System.out.println("ProductsFragment======>");
                	ProductsFragment.killbackgroundProcess();
                	int value = ProductsFragment.resetFilters();
                	if(value > 0)
                	{
                		System.out.println("pressed===>"+value);
                		
                	}else if(value == 0)
                	{
                		mDrawerToggle.setDrawerIndicatorEnabled(true);
                		
                        super.onBackPressed();
                	}
                	return;
                	
                }
               
                
                if(fragmentTag.equalsIgnoreCase("ProductsFragment2"))
                {
                	System.out.println("ProductsFragment2=====>");
                	int value = HomeFragment.resetProductsFragmentFilters();
                	if(value > 0)
                	{
                		System.out.println("pressed===>"+value);
                		
                	}else if(value == 0)
                	{
                	mDrawerToggle.setDrawerIndicatorEnabled(true);
                		
                        super.onBackPressed();
                	}
                	return;
                	
                }
                if(fragmentTag.equalsIgnoreCase("DetailFragment2"))
                {	System.out.println("DetailFragment2======>");
                	HomeFragment.resetDetailFragmentFilters();
                }
            }
          }
            

		// Size after the checks above. At 1 the pop below leaves a section root, so the drawer
		// indicator comes back first.
		int s = getSupportFragmentManager().getBackStackEntryCount();
		
		if (s==1){
			
			mDrawerToggle.setDrawerIndicatorEnabled(true);
			
		}
		
		
		    // Empty stack means a section root is showing: on home, its background work is stopped
		    // and the activity finishes; on another section, back returns to home instead.
		    if(s == 0)
		    {
		    	if(mHomeFlag)
		    	{
		    		HomeFragment.killbackgroundProcess();
		    		finish();
		    		
		    	}else{
		    		
		    		System.out.println("====================="+currentFragmentTag);
		    		
		    		if(!currentFragmentTag.equalsIgnoreCase("")){
		    			 if(currentFragmentTag.equalsIgnoreCase("CompareCategoryFragment"))
		    			 {
		    				 CompareCategoryFragment.killbackgroundProcess();
		    			 }
		    			 if(currentFragmentTag.equalsIgnoreCase("DealsFragment"))
		    			 {
		    				 DealsFragment.killbackgroundProcess();
		    			 }
		    			
		    		}
		    		// True for every tag other than "BooksFragment". Example: "DealsFragment"
		    		// stops its background work and goes home; "BooksFragment" first asks goBack,
		    		// and only a result of 0 goes home.
		    		if(!currentFragmentTag.equalsIgnoreCase("BooksFragment")
		    				||currentFragmentTag.equalsIgnoreCase("")){
		    			updateHomeFragment();
		    			
		    		}else if(currentFragmentTag.equalsIgnoreCase("BooksFragment")){
		    			final int b = BooksFragment.goBack();
		    			
		    			if(b == 0)
		    			{
		    				updateHomeFragment();
		    				
		    			}
		    		}
		    		
		    	}
		    		  
		    }else
		    {
		    	// Non-empty stack: the default handling pops the top entry.
		    	super.onBackPressed();
		    	
		    }
			
		}
		
		

		/**
		 * Returns to home as the only content: pending transactions are flushed first, then the
		 * whole back stack is popped inclusively. The pop is queued before ft is committed, so it
		 * runs first and the replace lands on an empty stack.
		 */
		public void updateHomeFragment()
		{   
			mHomeFlag = true;
			
			currentFragmentTag = "HomeFragment";
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    		getSupportFragmentManager().executePendingTransactions();
    		getSupportFragmentManager().popBackStack(null,
    	            FragmentManager.POP_BACK_STACK_INCLUSIVE);
    		

    		ft.replace(R.id.content_frame, HomeFragment, "HomeFragment");

    		ft.commit();
			
		}

		/**
		 * Stores the subject and text sent by the Share item; later calls overwrite earlier ones.
		 */
		public void SetShareMessage(String shareMessage,String sharetitle)
		{
			this.shareMessage = shareMessage;
			this.shareTitle = sharetitle;
			
		}

		/**
		 * A drawer tap (OtherCat false) goes to selectItem with the stored positions and id. A
		 * section tap clears OtherCat, sets mHomeFlag only for home, restores the drawer
		 * indicator, records the section's tag and replaces the content after clearing the back
		 * stack, in the same order as updateHomeFragment. With OtherCat true and a Type outside 1
		 * to 5, nothing happens and OtherCat stays true.
		 */
		@Override
		public void processFinish(boolean value) {
		
			if(!OtherCat){
				OtherCat = false;
				selectItem(groupPositionTemp, childPositionTemp, subCatIdTemp);
			}else if(OtherCat && Type == 1){
				OtherCat = false;
				mHomeFlag = true;
				mDrawerToggle.setDrawerIndicatorEnabled(true);
				
				currentFragmentTag = "HomeFragment";
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	    		getSupportFragmentManager().executePendingTransactions();
	    		getSupportFragmentManager().popBackStack(null,
	    	            FragmentManager.POP_BACK_STACK_INCLUSIVE);
	    		

	    		ft.replace(R.id.content_frame, HomeFragment, "HomeFragment");

	    		ft.commit();
			}else if(OtherCat && Type == 2){
				OtherCat = false;
				mHomeFlag = false;
				mDrawerToggle.setDrawerIndicatorEnabled(true);
				currentFragmentTag = "CompareCategoryFragment";
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	    		getSupportFragmentManager().executePendingTransactions();
	    		getSupportFragmentManager().popBackStack(null,
	    	            FragmentManager.POP_BACK_STACK_INCLUSIVE);
	    		

	    		ft.replace(R.id.content_frame, CompareCategoryFragment, "CompareCategoryFragment");

	    		ft.commit();
				
			}else if(OtherCat && Type == 3){
				OtherCat = false;
				mHomeFlag = false;
				mDrawerToggle.setDrawerIndicatorEnabled(true);
				currentFragmentTag = "DealsFragment";
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	    		getSupportFragmentManager().executePendingTransactions();
	    		getSupportFragmentManager().popBackStack(null,
	    	            FragmentManager.POP_BACK_STACK_INCLUSIVE);
	    		

	    		ft.replace(R.id.content_frame, DealsFragment, "DealsFragment");

	    		ft.commit();
				
			}else if(OtherCat && Type == 4){
				OtherCat = false;
				mHomeFlag = false;
				mDrawerToggle.setDrawerIndicatorEnabled(true);
				currentFragmentTag = "BooksFragment";
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	    		getSupportFragmentManager().executePendingTransactions();
	    		getSupportFragmentManager().popBackStack(null,
	    	            FragmentManager.POP_BACK_STACK_INCLUSIVE);
	    		

	    		ft.replace(R.id.content_frame, BooksFragment, "BooksFragment");

	    		ft.commit();
			}else if(OtherCat && Type == 5){
				OtherCat = false;
				mHomeFlag = false;
				mDrawerToggle.setDrawerIndicatorEnabled(true);
				currentFragmentTag = "CouponsFragment";
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	    		getSupportFragmentManager().executePendingTransactions();
	    		getSupportFragmentManager().popBackStack(null,
	    	            FragmentManager.POP_BACK_STACK_INCLUSIVE);
	    		ft.replace(R.id.content_frame, CouponsFragment, "CouponsFragment");
	    		ft.commit();
			}
			
		}

		@Override
		public void passDataToActivity() {
			// ActivityCommunicator entry point that switches the toggle to its up state, the same
			// change selectItem makes before pushing a product list.
			mDrawerToggle.setDrawerIndicatorEnabled(false);
		}
}
