/*
 * Tests a product list's filter bar and "Sort by" spinner. Each test starts from mobiles(), which
 * opens the Mobiles row header on the home screen. A filter is applied by tapping its name,
 * checking an option and tapping OK, and each filter or sort narrows or reorders the grid read by
 * grid().
 */
package com.jalrador;

import static com.jalrador.ProductListTest.grid;
import static com.jalrador.ProductListTest.mobiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** A product list's filter bar and "Sort by" spinner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterSortTest {

	@Test
	public void filterOptionNarrowsGridAndClearResets() throws Exception {
		AppRun app = mobiles();
		app.run("tap Brand");
		app.run("check Kestrel");
		app.run("tap OK");
		// The four Kestrel models come in the server's order, not by price.
		assertEquals(Arrays.asList("Kestrel K7 Rs. 44,999", "Kestrel K7 Plus Rs. 52,999", "Kestrel K6 Rs. 36,999", "Kestrel K5 Rs. 24,999"), grid(app));

		// Clear brings back the full first page of 20, starting again with Zentek Z5.
		app.run("tap Clear");
		List<String> all = grid(app);
		assertEquals(20, all.size());
		assertEquals("Zentek Z5 Rs. 21,999", all.get(0));
	}

	@Test
	public void sortByPriceReordersGrid() throws Exception {
		AppRun app = mobiles();
		app.run("choose sort 1");
		List<String> sorted = grid(app);
		assertEquals(20, sorted.size());
		assertEquals("Lumo S1 Rs. 2,999", sorted.get(0));
		int last = 0;
		for (String cell : sorted) {
			// The greedy ".* Rs\. " strips everything up to the price, and commas are removed, so
			// "Lumo S1 Rs. 2,999" gives 2999.
			int price = Integer.parseInt(cell.replaceAll(".* Rs\\. ", "").replace(",", ""));
			// Starting from 0, each price must be at least the one before, so equal prices pass
			// and the order is ascending.
			assertTrue(cell, price >= last);
			last = price;
		}
	}

	/** The sort and every chosen filter all reach the server together. */
	@Test
	public void sortAndTwoFiltersCombine() throws Exception {
		AppRun app = mobiles();
		// With sort 2 the expected pair puts the higher price first: 52,999 before 44,999.
		app.run("choose sort 2");
		app.run("tap Brand");
		app.run("check Kestrel");
		app.run("tap OK");
		app.run("tap RAM");
		app.run("check 2 GB");
		app.run("tap OK");
		assertEquals(Arrays.asList("Kestrel K7 Plus Rs. 52,999", "Kestrel K7 Rs. 44,999"), grid(app));
	}

	/** Filters that no product matches: the grid gives way to the server's message. */
	@Test
	public void filtersMatchingNothingShowServerMessage() throws Exception {
		AppRun app = mobiles();
		app.run("tap Brand");
		app.run("check Kestrel");
		app.run("tap OK");
		app.run("tap RAM");
		app.run("check 4 GB");
		app.run("tap OK");
		// Kestrel with 4 GB RAM matches nothing, so the noproducts view shows the server's text
		// instead of a grid.
		assertEquals("No products found", ((TextView) app.find("noproducts")).getText().toString());
	}
}
