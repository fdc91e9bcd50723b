/*
 * Decides at random whether to show a full-screen ad, and always ends with RESULT_OK. A caller
 * waiting for a result therefore resumes the same way whether the ad was skipped, shown and
 * closed, or failed to load. It sets no layout of its own; the ad unit and the chance in percent
 * come from the PUBBLICITA and PROBABILITA extras.
 */
package it.telronex.diariosegreto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Ads extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		InterstitialAd ads;
		Bundle extras;
		String uid = null;
		int probability = 0;

		extras = getIntent().getExtras();
		if (extras != null)
		{
			uid = extras.getString("PUBBLICITA");
			probability = extras.getInt("PROBABILITA");
		}

		// Math.random() is in [0, 1), so with PROBABILITA 30 the ad is tried only when the draw is
		// 30 or less, about three times in ten; 0 or missing extras almost never try, and 100
		// always does.
		if (Math.random() * 100 > probability)
		{
			Intent returnIntent = new Intent();

			setResult(RESULT_OK, returnIntent);
			finish();
		} else
		{
			boolean adv = true;

			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isConnectedOrConnecting())
			{
				adv = true;
			} else
				adv = false;

			// When offline, the screen closes at once instead of starting a load.
			if (adv == false)
			{
				Intent returnIntent = new Intent();
				setResult(RESULT_OK, returnIntent);
				finish();
			} else
			{
				// qui metto il codice delle pubblicità
				ads = new InterstitialAd(this);
				ads.setAdUnitId(uid);
				ads.setAdListener(new AdListener()
				{
					@Override
					public void onAdLoaded()
					{
						// The ad is shown as soon as it loads; closing it and a load failure both
						// finish with RESULT_OK.
						ads.show();
					}

					@Override
					public void onAdClosed()
					{
						Intent returnIntent = new Intent();
						setResult(RESULT_OK, returnIntent);
						finish();
					}

					@Override
					public void onAdFailedToLoad(int errorCode)
					{
						Intent returnIntent = new Intent();
						setResult(RESULT_OK, returnIntent);
						finish();
					}
				});
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice("3F4A2FE760F4A245").build();
				ads.loadAd(adRequest);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returns true without inflating anything, so no menu items are added.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
