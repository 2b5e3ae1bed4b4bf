/*
 * Launches the app under Robolectric and checks three ways a start can go. In one, the splash
 * leads to MainActivity with its home rows. In another, a disconnected network keeps the splash up
 * with a dialog whose OK finishes it. In the third, the launcher shortcut is requested once. Each
 * test builds its own AppRun and reads what is shown through current() and screen(). The offline
 * test changes the shadow ConnectivityManager before launching, so the app sees no network from
 * the first step.
 */
package com.jalrador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The launch: splash to the main screen, the offline gate, and the home-screen shortcut. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void splashOpensMainWithHomeRows() throws Exception {
		AppRun app = new AppRun();
		app.launch();
		assertTrue(app.current() instanceof MainActivity);
		String shown = app.screen();
		// Entries in screen() take the form of a view id, its view class and its quoted text; both
		// category rows and one item row must be present.
		assertTrue(shown.contains("categoryName TextView \"Mobiles\"") && shown.contains("categoryName TextView \"Tablets\""));
		assertTrue(shown.contains("menu_tv TextView \"Zentek Z5\""));
	}

	@Test
	public void offlineShowsDialogAndOkCloses() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Set before launch() so the disconnected wifi state is already in place when the splash
		// starts.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		AppRun app = new AppRun();
		app.launch();
		assertTrue(app.current() instanceof SplashScreen);
		assertTrue(app.screen().contains("\"No Internet Connection\"") && app.screen().contains("\"You don't have internet connection.\""));
		app.run("tap OK");
		// Pressing OK must leave the splash finishing instead of moving on to MainActivity.
		assertTrue(app.current().isFinishing());
	}

	/** The first start asks the launcher for one shortcut to MainActivity; starting from it asks for none. */
	@Test
	public void shortcutRequestedOnce() throws Exception {
		AppRun app = new AppRun();
		app.launch();
		List<Intent> installs = installs();
		assertEquals(1, installs.size());
		// The shortcut's label must be the app_name string of the app.
		assertEquals(app.current().getString(R.string.app_name), installs.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent shortcut = installs.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(MainActivity.class.getName(), shortcut.getComponent().getClassName());
		// Starts the shortcut's own intent, as the launcher would, and settle() then lets it reach
		// the home rows.
		app.start(shortcut, -1);
		app.settle();
		assertTrue(app.screen().contains("categoryName TextView \"Mobiles\""));
		// installs() reads all broadcasts again, so a count that is still 1 means the start from
		// the shortcut sent no new request.
		assertEquals(1, installs().size());
	}

	/**
	 * Picks from every broadcast the application has sent so far those with the launcher's
	 * INSTALL_SHORTCUT action; the list holds everything sent since the test began, not only the
	 * latest start.
	 */
	static List<Intent> installs() {
		List<Intent> installs = new ArrayList<>();
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				installs.add(sent);
			}
		}
		return installs;
	}
}
