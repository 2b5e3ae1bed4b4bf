/*
 * Tests comparing two products from three starting points: a product's detail, a product picked
 * through the search screen, and the Compare section's paged popular pairs. The helper
 * compareFromDetailAndPick ends on the SearchFragment, so the first two tests can then type a
 * query and choose a suggestion. The Compare section tests instead launch the app themselves and
 * reach pairs through the drawer.
 */
package com.jalrador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrador.fragments.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Comparing products: from a detail, with a picked product, and from the Compare section's popular pairs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompareTest {
	/**
	 * JUnit makes a new test object for each test method, so each test drives its own AppRun
	 * through the shared helper.
	 */
	final AppRun app = new AppRun();

	/** Opens Aurix Max 6's detail, its Compare, and the picker for the second slot. */
	void compareFromDetailAndPick() throws Exception {
		// openProduct launches the app itself, so this helper must not be preceded by a launch.
		DetailTest.openProduct(app, "1", 0);
		app.run("tap compare");
		// The prefix checks the filled first slot, the empty second slot's "Add a product"
		// placeholder and the opening specification rows, all joined by "|".
		String first = DetailTest.texts(DetailTest.top(app));
		assertTrue(first, first.startsWith("Aurix Max 6|Rs. 25,999|VS|Add a product|General|Brand|Aurix|OS|Tessera 10|"));
		app.run("tap image2");
		assertTrue(app.current() instanceof SearchFragment);
	}

	@Test
	public void compareFromDetailRefusesTheSameProduct() throws Exception {
		compareFromDetailAndPick();
		// The first suggestion for "Aurix Max" is the product already in slot one, which makes the
		// pick a duplicate.
		app.run("type autoComplete Aurix Max");
		app.run("choose list_view 0");
		assertEquals("Same Products Cant be Compare", ShadowToast.getTextOfLatestToast());
		// After the refused pick, the second slot still shows only its placeholder.
		assertEquals("Add a product|", DetailTest.texts(app.find("pdtname2")));
	}

	@Test
	public void pickedProductFillsTheSecondSlot() throws Exception {
		compareFromDetailAndPick();
		app.run("type autoComplete Zentek");
		assertEquals("Zentek Z5|Zentek Z3|Zentek Z5 Prime|Zentek Z1 Mini|Zentek Z2|", DetailTest.texts(app.find("list_view")));
		app.run("choose list_view 0");
		String table = DetailTest.texts(DetailTest.top(app));
		// In the comparison table each specification row lists the first product's value, then the
		// second's. Prices here appear without grouping commas, as "Rs. 21999".
		assertTrue(table, table.contains("|Zentek Z5|Rank 1|Rs. 21999|General|Brand|Aurix|Zentek|OS|Tessera 10|Nimbus 5|"));
	}

	@Test
	public void compareSectionListsCategoriesAndPagedPopularPairs() throws Exception {
		app.launch();
		app.run("up");
		app.run("tap pdi_compare");
		assertEquals("Mobiles|Tablets|Laptops|Cameras|Televisions|", DetailTest.texts(app.find("list")));
		app.run("choose list 0");
		ListView pairs = (ListView) app.find("list");
		assertTrue(DetailTest.texts(pairs).startsWith("Compare Mobiles|Add a product|VS|Add a product|Popular comparisons|"));
		// Before scrolling the list holds 21 entries: the "Compare Mobiles" header row plus a
		// first page of 20 pairs.
		assertEquals(1 + 20, pairs.getCount());
		app.run("scroll list");
		assertTrue(pairs.getCount() > 21);
		// The last row is built straight from the adapter because it may lie below the visible
		// children after the page is added.
		View last = pairs.getAdapter().getView(pairs.getCount() - 1, null, pairs);
		assertEquals("Aurix Go", ((TextView) last.findViewById(R.id.pdtname1)).getText().toString());
		assertEquals("Lumo S1", ((TextView) last.findViewById(R.id.pdtname2)).getText().toString());
	}

	@Test
	public void pairOpensTwoColumnComparison() throws Exception {
		app.launch();
		app.run("up");
		app.run("tap pdi_compare");
		app.run("choose list 0");
		// Child 0 is the header, so child 1 is the first pair. Splitting its texts on "|" gives
		// the two product names as pair[0] and pair[1].
		String[] pair = DetailTest.texts(((ListView) app.find("list")).getChildAt(1)).split("\\|");
		app.run("choose list 1");
		String result = DetailTest.texts(DetailTest.top(app));
		// Each name starts with its brand, the table's first row.
		assertTrue(result, result.matches("Mobiles  Model\\|Remove\\|" + pair[0] + "\\|Rank \\d+\\|Rs. \\d+\\|VS\\|Remove\\|" + pair[1]
				+ "\\|Rank \\d+\\|Rs. \\d+\\|General\\|Brand\\|" + pair[0].split(" ")[0] + "\\|" + pair[1].split(" ")[0] + "\\|.*"));
	}

	/** With both slots of a pair cleared, a slot filled from the search gets its own Remove. */
	@Test
	public void filledSlotGetsItsOwnRemove() throws Exception {
		app.launch();
		app.run("up");
		app.run("tap pdi_compare");
		app.run("choose list 0");
		app.run("choose list 1");
		// Clearing both slots leaves each with a picker. Filling one of them must then add a
		// Remove only to that slot.
		app.run("tap close1");
		app.run("tap close2");
		app.run("tap image1");
		app.run("type autoComplete Zentek");
		String one = app.run("choose list_view 0");
		assertTrue(one, one.contains("close1 Button") && !one.contains("close2 Button"));
		app.run("tap close1");
		app.run("tap image2");
		app.run("type autoComplete Aurix");
		String two = app.run("choose list_view 0");
		assertTrue(two, two.contains("close2 Button") && !two.contains("close1 Button"));
	}
}
