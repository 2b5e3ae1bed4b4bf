/*
 * Drives the app with AppRun commands from a product's detail screen and checks what rating and
 * price alerts require of the user. Each test opens a product with DetailTest.openProduct. The
 * first test goes through the Facebook sign-in screen. The other two write a numeric id straight
 * into the "FbUserInfo" preferences so they can skip sign-in. Results are read from the current
 * activity, from view texts and from the latest toast.
 */
package com.jalrador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.control.AppPreferences;
import com.jalrador.social.FbLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** What a product's Rating and Price alert ask of a user: a sign-in first, then stars or a target price. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {
	/**
	 * JUnit makes a new test instance for each method, so every test gets its own AppRun through
	 * this field.
	 */
	final AppRun app = new AppRun();

	/**
	 * Built anew on each call from whichever activity is current at that moment.
	 */
	AppPreferences user() {
		return new AppPreferences(app.current(), "FbUserInfo");
	}

	@Test
	public void ratingAsksForSignInThenRegistersAndOpensStars() throws Exception {
		DetailTest.openProduct(app, "1", 0);
		app.run("tap ratingLayout");
		// Finding gplus only proves the dialog is there; the test then goes on through facebook.
		app.find("gplus"); // the sign-in dialog offers both services
		app.run("tap facebook");
		assertTrue(app.current() instanceof FbLogin);
		app.run("type signin_name Ravi");
		// System.nanoTime gives an email that no earlier run has used.
		app.run("type signin_email ravi" + System.nanoTime() + "@mail.example");
		app.run("tap signin_button");
		// The stored id must be all digits; the failure message shows what was stored.
		assertTrue("stored id: " + user().getData("id"), user().getData("id").matches("[0-9]+"));
		assertTrue(app.current() instanceof MainActivity);
		// Sign-in must return to MainActivity on the same product; the "|" separators that
		// DetailTest.texts puts out are removed before comparing.
		assertEquals("Aurix Max 6", DetailTest.texts(app.find("ItemName")).replace("|", ""));
		app.run("tap ratingLayout");
		app.find("ratingBar");
	}

	@Test
	public void ratingNeedsStarsAndShowsServerMessage() throws Exception {
		DetailTest.openProduct(app, "1", 0);
		// A numeric id already stored lets the tap on the rating open the stars dialog with no
		// sign-in step.
		user().saveData("id", String.valueOf(System.nanoTime()));
		app.run("tap ratingLayout");
		app.run("tap ok");
		assertEquals("Please click the stars", ShadowToast.getTextOfLatestToast());
		app.run("choose ratingBar 4");
		app.run("tap ok");
		assertTrue(DetailTest.texts(app.find("message")).startsWith("Thanks for rating! Average rating is now "));
	}

	@Test
	public void alertForUnpricedProductAndPriceDropAlertWithChecks() throws Exception {
		// This product shows "Price Not Available", so Alert here sets an availability alert
		// rather than a price drop.
		DetailTest.openProduct(app, "0", 3);
		user().saveData("id", String.valueOf(System.nanoTime()));
		assertTrue(DetailTest.texts(app.find("topLayout")).startsWith("Novo Edge X|Price Not Available|"));
		app.run("tap Alert");
		assertEquals("We will notify you when Novo Edge X is available|", DetailTest.texts(app.find("message")));
		app.run("tap Close");
		app.run("back");

		// After going back, gridlist 0 opens a priced product for the price-drop checks.
		app.run("choose gridlist 0");
		app.run("tap Alert");
		app.run("tap ok");
		assertEquals("Please Enter a Value", ShadowToast.getTextOfLatestToast());
		// 25000 is above this product's current price and must be refused; 20000 is then accepted.
		app.run("type priceValue 25000");
		app.run("tap ok");
		assertEquals("Please Enter a lower price", ShadowToast.getTextOfLatestToast());
		app.run("type priceValue 20000");
		app.run("tap ok");
		assertEquals("Alert set. We will notify you when Zentek Z5 is at Rs. 20000 or less", DetailTest.texts(app.find("message")).replace("|", ""));
	}
}
