package com.jalrador;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The drawer, the sections, and Back and Up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationTest {
	/** On a screen tall enough for the whole list: every category, and one group open at a time. */
	@Test
	@Config(qualifiers = "h1000dp")
	public void drawerListsCategoriesAndExpandsOneGroup() throws Exception {
		// The h1000dp qualifier gives the drawer room to lay out all six headers, so they all
		// appear in the dump.
		AppRun app = new AppRun();
		app.launch();
		String shown = app.run("up");
		for (String category : new String[] { "Mobiles", "Tablets", "Laptops", "Cameras", "Televisions", "Books" }) {
			assertTrue(shown.contains("lblListHeader TextView \"" + category + "\""));
		}
		// Every group starts closed.
		assertFalse(shown.contains("lblListChild"));
		shown = app.run("tap Mobiles");
		assertTrue(shown.contains("lblListChild TextView \"Nimbus Phones\"") && shown.contains("lblListChild TextView \"Dual SIM Phones\""));
		shown = app.run("tap Tablets");
		assertTrue(shown.contains("lblListChild TextView \"Calling Tablets\"") && shown.contains("lblListChild TextView \"Wi-Fi Only Tablets\""));
		// Opening Tablets closes Mobiles, so only one group is open at a time.
		assertFalse(shown.contains("Nimbus Phones"));
	}

	@Test
	public void sectionReplacesContent() throws Exception {
		AppRun app = new AppRun();
		app.launch();
		app.run("up");
		String shown = app.run("tap Compare");
		assertTrue(shown.contains("row_title TextView \"Televisions\""));
		// The section replaces the home rows instead of stacking over them.
		assertFalse(shown.contains("inflate_lnr"));
		app.run("up");
		shown = app.run("tap Home");
		assertTrue(shown.contains("categoryName TextView \"Mobiles\""));
		assertFalse(shown.contains("row_title"));
	}

	/** Two section taps within the 300 ms timer: only the last opens, with nothing pushed over it. */
	@Test
	public void timerKeepsOnlyLastTap() throws Exception {
		AppRun app = new AppRun();
		app.launch();
		app.run("up");
		// Clicked directly, so Compare is tapped while the timer for Deals is still pending.
		app.find("Deals").performClick();
		String shown = app.run("tap Compare");
		assertTrue(shown.contains("row_title TextView \"Televisions\""));
		// No Deals grid remains under or over the Compare screen.
		assertFalse(shown.contains("gridlist"));
	}

	@Test
	public void backPopsPushedScreenThenSectionRootGoesHome() throws Exception {
		AppRun app = new AppRun();
		app.launch();
		assertTrue(app.run("tap Zentek Z5").contains("ItemName TextView \"Zentek Z5"));
		String shown = app.run("back");
		assertFalse(shown.contains("ItemName"));
		assertTrue(shown.contains("categoryName TextView \"Mobiles\""));
		app.run("up");
		assertTrue(app.run("tap Deals").contains("clickbutton Button \"All\""));
		shown = app.run("back");
		assertFalse(shown.contains("clickbutton"));
		assertTrue(shown.contains("categoryName TextView \"Mobiles\""));
		// Back from a section root goes home and leaves the activity running.
		assertFalse(app.current().isFinishing());
	}

	/** On a drawer product list, Back first undoes the filter and stays; then Up leaves the list. */
	@Test
	public void backUndoesFilterFirst() throws Exception {
		AppRun app = new AppRun();
		app.launch();
		app.run("up");
		assertTrue(app.run("choose listview_drawer 0/0").contains("menu_tv TextView \"Zentek Z3\""));
		app.run("tap Brand");
		app.run("check Novo");
		String shown = app.run("tap OK");
		assertTrue(shown.contains("menu_tv TextView \"Novo Edge X\""));
		assertFalse(shown.contains("menu_tv TextView \"Zentek Z3\""));
		// The first Back clears the Novo filter and stays on the same list.
		shown = app.run("back");
		assertTrue(shown.contains("titlefilter") && shown.contains("menu_tv TextView \"Zentek Z3\""));
		shown = app.run("up");
		assertFalse(shown.contains("titlefilter"));
	}

	/** A product list, from the drawer or from a home row, over a screen that Android re-created: Back still leaves it. */
	@Test
	public void backLeavesProductListAfterRecreation() throws Exception {
		AppRun app = new AppRun();
		app.launch();
		app.run("up");
		app.run("choose listview_drawer 0/0");
		// Re-creating the top activity rebuilds its screens from saved state; Back must still
		// leave the list afterwards.
		app.stack.get(app.stack.size() - 1).recreate();
		app.settle();
		assertFalse(app.run("back").contains("titlefilter"));
		// This time the list is opened from a home row, not from the drawer.
		app.run("tap Mobiles");
		app.stack.get(app.stack.size() - 1).recreate();
		app.settle();
		String shown = app.run("back");
		assertFalse(shown.contains("titlefilter"));
		assertTrue(shown.contains("categoryName TextView \"Mobiles\""));
	}
}
