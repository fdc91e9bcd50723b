/*
 * Shows no UI. onCreate asks for the owned in-app purchases and the product details, puts
 * isPremium and premiumPrice on a result intent, and finishes at once with RESULT_OK. The caller
 * receives both as this activity's result.
 */
package it.telronex.diariosegreto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.BillingService;

import it.telronex.billing.SkuDetails;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Asks the billing service whether the premium product is owned and what it costs, and returns
 * both to the caller as isPremium and premiumPrice.
 */
public class TestPremium extends Activity {
	static final String SKU_PREMIUM = "premium";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BillingService billing = new BillingService();
		Intent returnIntent = new Intent();

		ArrayList<String> owned = billing.getPurchases("inapp").getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
		// A missing purchase list counts as not premium rather than failing.
		returnIntent.putExtra("isPremium", owned != null && owned.contains(SKU_PREMIUM));

		Bundle skus = new Bundle();
		ArrayList<String> wanted = new ArrayList<>();
		wanted.add(SKU_PREMIUM);
		skus.putStringArrayList("ITEM_ID_LIST", wanted);
		ArrayList<String> details = billing.getSkuDetails("inapp", skus).getStringArrayList("DETAILS_LIST");
		if (details != null) {
			// Each readable entry overwrites premiumPrice, so with several entries the last one
			// wins; an unreadable entry is logged and skipped.
			for (String json : details) {
				try {
					returnIntent.putExtra("premiumPrice", new SkuDetails("inapp", json).getPrice());
				} catch (JSONException e) {
					Log.w("TestPremium", "Unreadable product details: " + json);
				}
			}
		}
		// The result is set even when no price was read; premiumPrice is then simply absent.
		setResult(RESULT_OK, returnIntent);
		finish();
	}
}
