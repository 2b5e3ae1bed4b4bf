/*
 * Signs a user in from a product's price-alert button, then sets two alerts. One is below the
 * current price; the other equals it and so is met at once. The test checks that the alerts screen
 * sorts them into the active and expired tabs. It then opens the active alert's product page and
 * compares it with the second product.
 */
package com.jalrador;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The alerts screen (issue 11): a signed-in user's active and expired price alerts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlertsScreenTest {
	/**
	 * One run per test instance; launch must come before any step.
	 */
	final AppRun app = new AppRun();

	/** Sets a price-drop alert on the product shown. */
	void alertAt(String price) throws Exception {
		app.run("tap Price alert");
		app.run("type priceValue " + price);
		app.run("tap OK");
		app.run("tap Close");
	}

	@Test
	public void listsActiveAndExpiredAlerts() throws Exception {
		app.launch();
		app.run("tap Zentek Z5");
		app.run("tap Price alert");
		app.run("tap facebook");
		app.run("type signin_name Asha");
		// nanoTime gives each run its own e-mail address.
		app.run("type signin_email asha" + System.nanoTime() + "@mail.example");
		app.run("tap signin_button");
		alertAt("20000");
		app.run("back");
		app.run("tap Kestrel K7");
		alertAt("44999"); // the price now: met at once, so expired

		// The alerts screen must open and show only the unmet alert.
		String active = app.run("menu Alert");
		assertTrue(active, active.startsWith("== menu Alert -> NotificationFragmentActivity") && active.contains("\"Zentek Z5: Rs. 21999 now, alert at Rs. 20000\""));
		assertFalse(active, active.contains("Kestrel K7"));
		String expired = app.run("tap EXPIRED");
		assertTrue(expired, expired.contains("\"Kestrel K7 is down to Rs. 44999 (alert at Rs. 44999)\"") && !expired.contains("Zentek Z5:"));

		// Back to the active tab, where the unmet alert's row can be tapped.
		app.run("tap ACTIVE NOTIFIATIONS");
		String detail = app.run("tap Zentek Z5: Rs. 21999 now, alert at Rs. 20000");
		assertTrue(detail, detail.contains("ItemName TextView \"Zentek Z5 \"") && detail.contains("compare Button"));
		app.run("tap Compare");
		app.run("tap image2");
		app.run("type autoComplete Kestrel");
		String compared = app.run("tap Kestrel K7");
		// The comparison stays inside the alerts activity and shows the second product's value.
		assertTrue(compared, compared.startsWith("== tap Kestrel K7 -> NotificationFragmentActivity") && compared.contains("spec_value2 TextView \"Kestrel\""));
	}
}
