/*
 * Shows an offer text chosen by offer() and the price from the premiumPrice extra. compra asks
 * BillingService for a buy intent for the premium SKU and toasts not_purchased when the response
 * code isn't OK. Subclasses change only the offer text.
 */
package it.telronex.diariosegreto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.BillingService;

/**
 * Offers the premium version at the price passed in premiumPrice and asks the billing service to
 * buy it.
 */
public class Premium extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.premium);
		((TextView) findViewById(R.id.textView1)).setText(offer());
		((TextView) findViewById(R.id.price)).setText(getIntent().getStringExtra("premiumPrice"));
	}

	/** The text that explains why the premium version is offered. */
	int offer() {
		// PremiumAdd and PremiumUpdate override this to change the text onCreate shows.
		return R.string.premium_offer;
	}

	public void compra(View view) {
		Bundle buy = new BillingService().getBuyIntent(TestPremium.SKU_PREMIUM, "inapp");
		if (buy.getInt("RESPONSE_CODE") != BillingService.BILLING_RESPONSE_RESULT_OK) {
			Toast.makeText(this, getResources().getString(R.string.not_purchased), Toast.LENGTH_SHORT).show();
		}
	}
}
