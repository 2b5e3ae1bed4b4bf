package com.jalrador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.WrapperListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A category's products, page by page, from a home row's header and from a drawer sub-entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductListTest {

	/** The grid's products as its cells show them: "name price". */
	static List<String> grid(AppRun app) {
		Adapter adapter = ((AbsListView) app.find("gridlist")).getAdapter();
		// A wrapping adapter is unwrapped, so views it adds around the products are not counted as
		// cells.
		if (adapter instanceof WrapperListAdapter) {
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		List<String> cells = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Building each view with no recycled view reads every cell, including those off the
			// screen.
			View cell = adapter.getView(i, null, (ViewGroup) app.find("gridlist"));
			cells.add(((TextView) cell.findViewById(R.id.menu_tv)).getText() + " " + ((TextView) cell.findViewById(R.id.price)).getText());
		}
		return cells;
	}

	/** Scrolls the grid to its end twice: the next page comes after the shown one, then nothing more. */
	static void pagesAppend(AppRun app, int firstCount, List<String> nextPage) throws Exception {
		List<String> first = grid(app);
		assertEquals(firstCount, first.size());
		app.run("scroll gridlist");
		// The second scroll shows that nothing more is added after the last page.
		app.run("scroll gridlist");
		List<String> all = grid(app);
		// The first page keeps its place and order, and the next page follows it.
		assertEquals(first, all.subList(0, firstCount));
		assertEquals(nextPage, all.subList(firstCount, all.size()));
	}

	/** Opens the Mobiles row's header ("More") on the home screen. */
	static AppRun mobiles() throws Exception {
		AppRun app = new AppRun();
		app.launch();
		((View) app.find("Mobiles").getParent()).performClick();
		app.settle();
		app.print("tap Mobiles header");
		return app;
	}

	@Test
	public void homeRowHeaderListsCategoryAndScrollingAppendsNextPage() throws Exception {
		AppRun app = mobiles();
		assertEquals("Zentek Z5 Rs. 21,999", grid(app).get(0));
		// Index 5 is the product with no price, which textsShownWithoutJsonQuotes opens.
		assertEquals("Novo Edge X Price Not Available", grid(app).get(5));
		pagesAppend(app, 20, Arrays.asList("Aurix Go Rs. 3,999", "Lumo S1 Rs. 2,999"));
	}

	@Test
	public void drawerSubEntryListsOnlyItsProductsAndScrollingAppendsNextPage() throws Exception {
		AppRun app = new AppRun();
		app.launch();
		app.run("up");
		app.run("choose listview_drawer 5/0");
		assertEquals("Paperbacks", ((TextView) app.find("titlefilter")).getText().toString());
		assertEquals(Arrays.asList("The Silent Harbour Rs. 279", "Kitchen Maths Rs. 199"), grid(app).subList(0, 2));
		// Rivers of Copper is a book outside Paperbacks, so this sub-entry leaves it out.
		assertFalse(grid(app).contains("Rivers of Copper Rs. 549"));
		pagesAppend(app, 20, Arrays.asList("Fireflies in Jars Rs. 375"));
	}

	/** The server's texts come as JSON strings; the list's title and a detail's shop message show without quotes. */
	@Test
	public void textsShownWithoutJsonQuotes() throws Exception {
		AppRun app = mobiles();
		assertEquals("Mobiles", ((TextView) app.find("titlefilter")).getText().toString());
		String detail = app.run("choose gridlist 5");
		// Both texts must match with no surrounding JSON quotes.
		assertTrue(detail, detail.contains("ItemName TextView \"Novo Edge X") && detail.contains(" TextView \"Currently not available in any store\"\n"));
	}

	/** A drawer sub-entry with no products says so, with no progress dialog left over the screen. */
	@Test
	public void emptySubEntrySaysSoWithNoDialogLeft() throws Exception {
		AppRun app = new AppRun();
		app.launch();
		app.run("up");
		String shown = app.run("choose listview_drawer 3/2");
		assertTrue(shown, shown.contains("titlefilter TextView \"Mirrorless Cameras\"") && shown.contains("No products found"));
		// The progress dialog is gone once the empty answer is shown.
		assertFalse(shown, shown.contains("Please Wait..."));
	}
}
