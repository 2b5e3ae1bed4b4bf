/*
 * Drives the app through AppRun to check two action-bar items. A typed search lists only the
 * matching products, and tapping one opens its page with the search gone. Share starts a chooser
 * whose send intent carries the link of the screen shown.
 */
package com.jalrador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The action bar's Search and Share items of the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActionBarTest {
	@Test
	public void searchOpensTappedProduct() throws Exception {
		AppRun app = new AppRun();
		app.launch();
		app.run("menu Search");
		// The query must list both products whose names contain it and leave out the one that does
		// not.
		String shown = app.run("type abs__search_src_text zentek tab");
		assertTrue(shown.contains("lblListItem TextView \"Zentek Tab 10\"") && shown.contains("lblListItem TextView \"Zentek Tab 8\""));
		assertFalse(shown.contains("lblListItem TextView \"Zentek Z5\""));
		shown = app.run("tap Zentek Tab 8");
		assertTrue(shown.contains("ItemName TextView \"Zentek Tab 8"));
		// Once the product opens, neither the result rows nor the search field may stay on screen.
		assertFalse(shown.contains("lblListItem") || shown.contains("abs__search_src_text"));
	}

	/** Share sends the link of the screen shown: the home page's, then a product's. */
	@Test
	public void shareSendsCurrentScreensLink() throws Exception {
		AppRun app = new AppRun();
		app.launch();
		assertEquals("http://127.0.0.1:8765/", shared(app).getStringExtra(Intent.EXTRA_TEXT));
		app.run("tap Zentek Z5");
		Intent send = shared(app);
		// Only the part up to the product id is fixed.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://127.0.0.1:8765/p/1001/"));
		assertEquals("Zentek Z5", send.getStringExtra(Intent.EXTRA_SUBJECT).trim());
	}

	/** Presses Share and returns the text intent of the chooser it starts. */
	static Intent shared(AppRun app) throws Exception {
		// step instead of run: settling would let handleActivities take the chooser intent off the
		// queue before getNextStartedActivity reads it.
		app.step("menu Share");
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}
}
