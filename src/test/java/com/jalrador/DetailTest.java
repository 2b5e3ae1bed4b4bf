package com.jalrador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** A product's detail with its seller prices, one seller's offer with Buy, and the specification. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest {
	final AppRun app = new AppRun();

	/** Opens a product from a sub-entry of the drawer's Mobiles: ("1", 0) is Aurix Max 6, at Rs. 25,999 and Rs. 26,999. */
	static void openProduct(AppRun app, String subEntry, int item) throws Exception {
		app.launch();
		app.run("up");
		app.run("choose listview_drawer 0/" + subEntry);
		app.run("choose gridlist " + item);
	}

	/** The screen added last to the content frame. */
	static View top(AppRun app) {
		ViewGroup frame = (ViewGroup) app.find("content_frame");
		// Screens are stacked in order, so the last child is the one on top; on an empty frame,
		// getChildAt(-1) returns null.
		return frame.getChildAt(frame.getChildCount() - 1);
	}

	/** The visible texts under a view, in screen order, each followed by "|". */
	static String texts(View root) {
		List<View> views = new ArrayList<>();
		AppRun.collect(root, views);
		StringBuilder out = new StringBuilder();
		for (View view : views) {
			// Empty texts are skipped, so a blank TextView adds no stray "|". Trimming makes
			// padding spaces irrelevant.
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				out.append(((TextView) view).getText().toString().trim()).append('|');
			}
		}
		return out.toString();
	}

	@Test
	public void detailShowsNamePriceAndSellerPrices() throws Exception {
		openProduct(app, "1", 0);
		assertEquals("Aurix Max 6|Rs. 25,999|Rate it|Price alert|Compare|", texts(app.find("topLayout")));
		assertEquals("Rs. 25,999|Rs. 26,999|", texts(app.find("list")));
	}

	@Test
	public void sellerRowShowsOfferAndBuyOpensShopLink() throws Exception {
		openProduct(app, "1", 0);
		// Row 1 is the second seller, the one at Rs. 26,999.
		app.run("choose list 1");
		String offer = texts(top(app));
		assertTrue(offer, offer.startsWith("Aurix Max 6|Rs. 26,999|Buy|"));
		assertTrue(offer, offer.contains("|Availability|In Stock|") && offer.contains("|Delivery time|2-4 days|"));

		app.find("buy").performClick();
		// This is the intent that Buy started; it is taken from the application, not from the
		// activity.
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("text/html", browser.getType());
		assertTrue(browser.getDataString(), browser.getDataString().startsWith("http://shophub.example/"));
	}

	@Test
	public void specificationShowsSectionsWithKeyValueRows() throws Exception {
		openProduct(app, "1", 0);
		app.run("tap SpecLayout");
		String spec = texts(app.find("list"));
		assertTrue(spec, spec.startsWith("General|Brand|Aurix|OS|Tessera 10|SIM|Single SIM|Display|Screen Size|6.0 inch|"));
	}

	/** A seller row whose colour name wraps shows whole: the price list is as tall as its rows. */
	@Test
	public void sellerRowWithLongColourNameShowsWhole() throws Exception {
		app.launch();
		app.run("tap Zentek Tab 10");
		ListView list = (ListView) app.find("list");
		View last = list.getChildAt(list.getChildCount() - 1);
		// The last adapter position is visible, so every row has been laid out.
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		// The last row ends within the list's height, so no row is cut off by a wrapped colour
		// name.
		assertTrue(last.getBottom() + " > " + list.getHeight(), last.getBottom() <= list.getHeight());
	}

	/** A price alert below a price with paise is set; leaving before its reply comes is fine too. */
	@Test
	public void priceAlertBelowPriceWithPaise() throws Exception {
		app.launch();
		app.run("up");
		// Sub-entry 5/1 is the Hardcovers list under Books; Back returns to it at the end of the
		// test.
		app.run("choose listview_drawer 5/1");
		app.run("choose gridlist 1");
		app.run("tap Price alert");
		app.run("tap facebook");
		app.run("type signin_name Asha");
		// Each run uses a new e-mail address, so sign-in never meets one used before.
		app.run("type signin_email asha" + System.nanoTime() + "@mail.example");
		app.run("tap signin_button");
		app.run("tap Price alert");
		app.run("type priceValue 600");
		String set = app.run("tap OK");
		assertTrue(set, set.contains("message TextView \"Alert set. We will notify you when The Monsoon Atlas is at Rs. 600 or less\""));

		app.run("tap Close");
		app.run("tap Price alert");
		app.run("type priceValue 500");
		app.step("tap OK"); // and Back at once, before the reply
		String list = app.run("back");
		// Back from the detail lands on the list the product came from, even though the alert's
		// reply is still pending.
		assertTrue(list, list.contains("titlefilter TextView \"Hardcovers\""));
	}

	/** The specification ends with its last section's rows, with no empty section after them. */
	@Test
	public void specificationEndsWithLastSectionsRows() throws Exception {
		openProduct(app, "1", 0);
		app.run("tap SpecLayout");
		// Scrolling lays out the rows at the list's end, so the last section is among the texts
		// read.
		app.run("scroll list");
		String spec = texts(app.find("list"));
		assertTrue(spec, spec.endsWith("|Camera|Rear Camera|20 MP|"));
	}
}
