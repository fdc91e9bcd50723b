/*
 * Shows the congratulation screen for one unlocked achievement. It reads the name and reward
 * counts from the starting intent, loads a native ad only for non-premium users with a network,
 * and applies the font chosen in preferences. It then logs an analytics event and builds the
 * reward line; nothing is written back, and the unlock button only closes the screen.
 */
package it.telronex.diariosegreto;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class AchieveComp extends Activity {
	/**
	 * Set from the PREMIUM extra; it stays false when the intent carries no extras, so an ad is
	 * then requested.
	 */
	private boolean premium;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_achieve_comp);
		AdRequest request;
		String nome = "";
		int edit = 0;
		int add = 0;
		SharedPreferences prefs;
		Typeface font;
		String fontName;
		TextView txtView;
		TextView achieveView;
		TextView premioView;
		Button unlock;
		NetworkInfo netInfo;
		Bundle bundle;
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// flag della pubblicità
		boolean adv = true;

		// Without extras the name stays empty and both counts stay zero, which leaves the reward
		// line blank.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			premium = extras.getBoolean("PREMIUM");
			nome = extras.getString("NOME");
			edit = extras.getInt("EDIT");
			add = extras.getInt("ADD");
		}

		ConnectivityManager connMgr;
		connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		netInfo = connMgr.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			adv = true;
		} else
			adv = false;

		// comparsa dell'annuncio nativo
		if (!premium && adv) {
			NativeExpressAdView adLayout = (NativeExpressAdView) findViewById(R.id.adView);
			request = new AdRequest.Builder().addTestDevice("3F4A2FE760F4A245").build();
			adLayout.loadAd(request);
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		fontName = prefs.getString("font", "");
		// The font file name comes from the font preference and is resolved under the font folder
		// of the assets; createFromAsset throws when that file cannot be read.
		font = Typeface.createFromAsset(getAssets(), "font/" + fontName);

		txtView = (TextView) findViewById(R.id.congrat);
		txtView.setTypeface(font);

		achieveView = (TextView) findViewById(R.id.achieve);
		achieveView.setTypeface(font);
		achieveView.setText(nome);

		bundle = new Bundle();
		bundle.putString("achieve", nome);
		firebaseAnalytics.logEvent("achieve_comp", bundle);

		premioView = (TextView) findViewById(R.id.premio);
		premioView.setTypeface(font);
		// Picks one of four texts by which counts are positive; with edit 2 and add 0 it shows "2
		// " followed by the free_edit string, and Locale.US keeps the digits ASCII whatever the
		// device locale.
		if (edit > 0 && add > 0)
			premioView.setText(String.format(Locale.US,
					"%d " + getResources().getString(R.string.free_edit) + ",%d " + getResources().getString(R.string.free_add), edit,
							add));
		else if (edit > 0 && add == 0) {
			premioView.setText(String.format(Locale.US, "%d " + getResources().getString(R.string.free_edit), edit));
		} else if (edit == 0 && add > 0) {
			premioView.setText(String.format(Locale.US, "%d " + getResources().getString(R.string.free_add), add));
		} else
			premioView.setText("");

		unlock = (Button) findViewById(R.id.unlock);
		unlock.setTypeface(font);

	}

	/**
	 * Takes a View so it can serve as a click handler; finishing returns to the activity below.
	 */
	public void unlock(View v) {
		finish();
	}
}
