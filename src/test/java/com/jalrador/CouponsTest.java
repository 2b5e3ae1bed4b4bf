/*
 * Tests the drawer's Coupons section. A store tile opens that store's offers, and an offer shows
 * its code until Close. After Back, the store and category "view all" layouts open full grids. The
 * texts helper gathers every TextView text under a view, and containsAll makes the checks ignore
 * order and any extra texts.
 */
package com.jalrador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Coupons section from the drawer (issue 10). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponsTest {
	/** The texts of a view and all views in it. */
	static List<String> texts(View view) {
		// The walk is depth-first, with a view's own text first and then its children's. A view
		// that is not a ViewGroup skips the loop and adds at most its own text.
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	@Test
	public void storesCategoriesAndCodes() throws Exception {
		AppRun app = new AppRun();
		app.launch();
		app.run("up");
		app.run("tap Coupons");
		assertTrue(texts(app.find("store")).containsAll(Arrays.asList("Shop Hub", "Cartora")));
		assertTrue(texts(app.find("categoryView")).containsAll(Arrays.asList("Mobiles", "Laptops")));

		String store = app.run("tap Shop Hub");
		// The store page spells its name "Shop hub" with a lower-case h, unlike the tile.
		assertTrue(store, store.contains("storename TextView \"Shop hub\"") && store.contains("row_title TextView \"Flat 10% off on mobiles\""));
		app.run("tap Flat 10% off on mobiles");
		assertEquals("MOB10", ((TextView) app.find("couponText")).getText().toString());
		// Close dismisses the coupon's code and Back returns to the section, which must be showing
		// again before storeLayout can be tapped.
		app.run("tap Close");
		app.run("back");

		app.run("tap storeLayout");
		assertTrue(texts(app.find("gridlist")).containsAll(Arrays.asList("Shop Hub", "Cartora", "Buyzeal", "Mall Lane", "Pricenest")));
		app.run("back");
		app.run("tap categoryLayout");
		assertTrue(texts(app.find("gridlist")).containsAll(Arrays.asList("Mobiles", "Cameras", "Televisions", "Books", "Travel")));
	}
}
