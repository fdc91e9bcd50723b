/*
 * Checks the premium purchase path and the exit ad gate against the BillingService and
 * InterstitialAd stubs. Store state is recorded in the stub's static lists before launch(),
 * because each test then checks what the launched activity took from them. Ads is started straight
 * from an Intent in gate().
 */
package it.telronex.diariosegreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;

/** Premium, leaving the menu and the ads gate. */
public class PremiumTest extends AppTestBase {

	@Test
	public void premiumIsOfferedAtTheStorePriceAndTheBuyIsAnsweredUnpaid() {
		BillingService.recordSkuDetails("{\"productId\":\"premium\",\"type\":\"inapp\",\"price\":\"1,99 EUR\"}");
		signUp("anna", "pw1");
		DiarioSegreto login = launch();
		assertFalse(login.isPremium);
		click(login, R.id.premium);
		Premium premium = start(next(login));
		assertEquals("1,99 EUR", ((TextView) premium.findViewById(R.id.price)).getText().toString());
		// The stub answers every buy request with BILLING_UNAVAILABLE, so buying can only end in
		// the not_purchased toast.
		clickText(premium, R.string.buy);
		assertEquals(text(R.string.not_purchased), toast());
	}

	@Test
	public void unreadableProductDetailsLeaveNoPrice() {
		// getSkuDetails passes on JSON it cannot parse, whatever ids were asked for, so the app
		// really receives this string and must leave premiumPrice null.
		BillingService.recordSkuDetails("{not json");
		DiarioSegreto login = launch();
		assertNull(login.premiumPrice);
	}

	@Test
	public void aPurchaseMakesTheAppPremiumWithoutAds() {
		signUp("anna", "pw1");
		BillingService.recordPurchase("premium");
		DiarioSegreto login = launch();
		click(login, R.id.premium);
		assertEquals(text(R.string.you_are_premium), toast());

		MenuDiario menu = login("pw1");
		assertTrue(menu.premium);
		// A premium menu leaves on back at once, while the next test shows a non-premium menu
		// starting the Ads gate first.
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void leavingTheMenuPassesTheExitAdGate() {
		MenuDiario menu = signUp("anna", "pw1");
		menu.onBackPressed();
		Activity gate = answer(menu);
		assertEquals(Ads.class.getName(), gate.getComponentName().getClassName());
		assertTrue(menu.isFinishing());
	}

	static Ads gate(int probability) {
		Ads ads = start(new Intent(context, Ads.class).putExtra("PUBBLICITA", "ca-app-pub-0000000000000000/0000000003")
				.putExtra("PROBABILITA", probability));
		// Runs the callbacks that the InterstitialAd stub posts on the main looper, so the gate
		// has finished before it is returned.
		idle();
		return ads;
	}

	@Test
	public void theAdsGateAlwaysFinishesWithOk() {
		Ads skipped = gate(0);
		Ads failed = gate(100);
		// filled is static and stays true for the offline case too, so that case differs from the
		// shown one only by the missing network.
		InterstitialAd.filled = true;
		Ads shown = gate(100);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Ads offline = gate(100);
		for (Ads ads : new Ads[] { skipped, failed, shown, offline }) {
			assertTrue(ads.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(ads).getResultCode());
		}
	}
}
