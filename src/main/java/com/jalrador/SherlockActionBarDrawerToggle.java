package com.jalrador;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;

/**
 * Drawer toggle for the action bar. ActionBarSherlock uses the native action bar on the versions
 * this app runs on, so the support library's toggle does all the work.
 */
public class SherlockActionBarDrawerToggle extends ActionBarDrawerToggle {

	/**
	 * The three ints are resource ids: the drawer icon and the descriptions announced when the
	 * drawer opens and closes.
	 */
	public SherlockActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
			int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
	}
}
