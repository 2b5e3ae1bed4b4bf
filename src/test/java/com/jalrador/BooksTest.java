/*
 * Drives the app with AppRun text commands to open the drawer's Books section and check its first
 * page of 20 books. A Hindi language filter then narrows the grid. The first Back clears that
 * filter and shows the earlier list, and the second Back returns to the home screen. Grid cells
 * are read through ProductListTest.grid as "name price".
 */
package com.jalrador;

import static com.jalrador.ProductListTest.grid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** The drawer's Books section (issue 10). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BooksTest {

	@Test
	public void booksListFiltersThenBackClearsFilterThenGoesHome() throws Exception {
		AppRun app = new AppRun();
		app.launch();
		app.run("up");
		app.run("tap Books");
		assertEquals("Books", ((TextView) app.find("titlefilter")).getText().toString());
		List<String> books = grid(app);
		assertEquals(20, books.size());
		assertEquals(Arrays.asList("The Silent Harbour Rs. 279", "Rivers of Copper Rs. 549"), books.subList(0, 2));

		app.run("tap Language");
		app.run("check Hindi");
		app.run("tap OK");
		assertEquals(Arrays.asList("Tales from the Ghat Rs. 150"), grid(app));

		app.run("back");
		// The list saved before filtering must come back whole and in the same order, so this Back
		// only undid the filter and did not leave the list.
		assertEquals(books, grid(app));

		String home = app.run("back");
		// The home screen is recognised by its Mobiles row header and by having no grid. The dump
		// is passed as the message so that a failure prints it.
		assertTrue(home, home.contains("categoryName TextView \"Mobiles\"") && !home.contains("gridlist"));
	}
}
