package com.jalrador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The Deals section from the drawer: deal types, paging, a deal's detail and its similar deals. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DealsTest {
	/**
	 * JUnit makes a new instance per test, and openDeals runs before each one, so every test
	 * starts on Deals with that screen kept in deals.
	 */
	final AppRun app = new AppRun();
	String deals;

	@Before
	public void openDeals() throws Exception {
		app.launch();
		app.run("up");
		deals = app.run("tap Deals");
	}

	/** The names of the deals on the screen. */
	static Set<String> names(String screen) {
		Set<String> names = new HashSet<>();
		// Each deal's name is the quoted text on a menu_tv line. The dot never matches a newline,
		// so one match stays on one line. The set counts a repeated name once.
		for (Matcher m = Pattern.compile("menu_tv TextView \"(.*)\"").matcher(screen); m.find();) {
			names.add(m.group(1));
		}
		return names;
	}

	@Test
	public void typeShowsOnlyItsDeals() throws Exception {
		assertTrue(deals, deals.contains("clickbutton Button \"All\"") && deals.contains("clickbutton Button \"Tablets\""));
		assertTrue(deals, names(deals).contains("Rivers of Copper"));
		// Set equality demands exactly these three deals, so any leftover deal of another type
		// fails.
		assertEquals(new HashSet<>(Arrays.asList("Zentek Tab 10", "Zentek Tab 8", "Kestrel Pad Air")), names(app.run("tap Tablets")));
	}

	/** After a type, All pages through all deals: the end of the grid loads deals of other types than the old one. */
	@Test
	public void allAfterTypePagesAllDeals() throws Exception {
		app.run("tap Mobiles");
		app.run("tap All");
		// Kestrel Pad Air and Skyra 40 Smart are not mobiles, so finding them proves that All
		// pages over every type.
		Set<String> end = names(app.run("scroll gridlist"));
		assertTrue(end.toString(), end.contains("Kestrel Pad Air") && end.contains("Skyra 40 Smart"));
	}

	@Test
	public void dealDetailWithShopAndSimilarDeals() throws Exception {
		String deal = app.run("tap Rivers of Copper");
		assertTrue(deal, deal.contains("ItemName TextView \"Rivers of Copper\"") && deal.contains("price TextView \"Rs. 699\"")
				&& deal.contains("offerprice TextView \"Rs. 449\"") && deal.contains("\"Go to the deal\"") && deal.contains("menu_tv TextView \"The Silent Harbour\""));
		AppRun.tap(app.find("sellerLayout"));
		// The seller row starts an activity that views the shop's link for this deal.
		assertEquals("http://cartora.example/p/6002", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		app.run("tap The Silent Harbour");
		assertEquals("The Silent Harbour", ((TextView) app.find("ItemName")).getText().toString());
		assertEquals("Rs. 279", ((TextView) app.find("offerprice")).getText().toString());
	}

	/** A later page skips a product the grid already shows: Zentek Tab 10's second deal, from another shop, is not shown twice. */
	@Test
	public void laterPageSkipsProductsAlreadyShown() throws Exception {
		AbsListView grid = (AbsListView) app.find("gridlist");
		app.run("scroll gridlist");
		ListAdapter items = grid.getAdapter();
		Set<String> seen = new HashSet<>();
		for (int i = 0; i < items.getCount(); i++) {
			TextView name = (TextView) items.getView(i, null, grid).findViewById(R.id.menu_tv);
			// Cells without a menu_tv view hold no product and are skipped.
			if (name != null) {
				// add returns false for a name already seen, so a product shown twice fails with
				// its name.
				assertTrue(name.getText() + " twice", seen.add(name.getText().toString()));
			}
		}
		assertTrue(seen.toString(), seen.contains("Zentek Tab 10") && seen.contains("Kestrel Pad Air"));
	}

	/**
	 * A type tapped while the next page of all deals loads shows only its deals, though that page
	 * answers last; All after the type's short list still pages to the end.
	 */
	@Test
	public void typeTappedWhileAPageLoadsShowsOnlyItsDeals() throws Exception {
		List<Runnable> held = new ArrayList<>();
		// Each AsyncTask is held instead of run, so both the page request and the Tablets request
		// wait.
		ShadowPausedAsyncTask.overrideExecutor(held::add); // a slow network: requests wait
		app.run("scroll gridlist");
		app.run("tap Tablets");
		// The executor is reset before the held tasks run, so any task they start runs normally.
		ShadowPausedAsyncTask.overrideExecutor(null);
		// The list holds the page request first and the Tablets request second, so walking it
		// backwards lets the Tablets request answer first.
		for (int i = held.size() - 1; i >= 0; i--) {
			held.get(i).run(); // the type's deals answer first
		}
		// Settling lets both replies reach the screen before it is read.
		app.settle();
		assertEquals(new HashSet<>(Arrays.asList("Zentek Tab 10", "Zentek Tab 8", "Kestrel Pad Air")), names(app.screen()));
		app.run("tap All");
		// The type's short list must not stop All from paging to the end.
		Set<String> end = names(app.run("scroll gridlist"));
		assertTrue(end.toString(), end.contains("Skyra 40 Smart"));
	}
}
