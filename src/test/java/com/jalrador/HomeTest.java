/*
 * Tests the home screen, which stacks one row per category inside inflate_lnr. Each row's
 * categoryName and product list are found within that row, and its adapter's counts, name and
 * price cells are checked. Tapping a product by name then opens its detail. The cell helper builds
 * a cell from the adapter at any position.
 */
package com.jalrador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen: one row per category with its products' names and prices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

	@Test
	public void rowPerCategoryWithProductsAndItemOpensDetail() throws Exception {
		AppRun app = new AppRun();
		app.launch();
		ViewGroup rows = (ViewGroup) app.find("inflate_lnr");
		List<String> names = new ArrayList<>();
		List<Integer> sizes = new ArrayList<>();
		// Searching within each row keeps the shared ids categoryName and list from matching
		// another row's views.
		for (int r = 0; r < rows.getChildCount(); r++) {
			names.add(((TextView) rows.getChildAt(r).findViewById(R.id.categoryName)).getText().toString());
			AdapterView<?> list = rows.getChildAt(r).findViewById(R.id.list);
			sizes.add(list.getAdapter().getCount());
		}
		assertEquals(Arrays.asList("Mobiles", "Tablets", "Laptops", "Cameras", "Televisions", "Books"), names);
		// These are adapter counts, so products scrolled out of sight are counted too: Mobiles has
		// 10 and Televisions 4.
		assertEquals(Arrays.asList(10, 5, 5, 5, 4, 10), sizes);
		assertEquals("The Silent Harbour Rs. 279", cell(rows.getChildAt(5).findViewById(R.id.list), 0));
		// In the screen dump the price line follows the name with a two-space indent, which shows
		// both belong to the same cell.
		assertTrue(app.screen().contains("menu_tv TextView \"Kestrel K7\"\n  price TextView \"Rs. 44,999\""));
		AdapterView<?> mobiles = rows.getChildAt(0).findViewById(R.id.list);
		List<String> cells = new ArrayList<>();
		for (int i = 0; i < mobiles.getAdapter().getCount(); i++) {
			cells.add(cell(mobiles, i));
		}
		// A product without a price shows "Price Not Available" where its price would be.
		assertTrue(cells.toString(), cells.contains("Novo Edge X Price Not Available"));

		String detail = app.run("tap Kestrel K7");
		assertTrue(detail, detail.contains("ItemName TextView \"Kestrel K7"));
		assertTrue(detail, detail.contains("price TextView \"Rs. 44,999\""));
	}

	/**
	 * With a null convertView the adapter builds a fresh cell for position i whatever the scroll
	 * state. It returns "name price", for example "The Silent Harbour Rs. 279".
	 */
	static String cell(AdapterView<?> list, int i) {
		Adapter adapter = list.getAdapter();
		View view = adapter.getView(i, null, list);
		return ((TextView) view.findViewById(R.id.menu_tv)).getText() + " " + ((TextView) view.findViewById(R.id.price)).getText();
	}
}
