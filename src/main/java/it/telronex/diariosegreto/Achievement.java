/*
 * Lists every row of the achieve table. onCreate decides on a native ad from the premium flag and
 * connectivity, reads all rows through AchieveDao into AchieveItem objects, closes the cursor and
 * database, then hands the list and the preference font to an AchieveAdapter. The menu opens the
 * password change screen, and back returns to MenuDiario rather than simply leaving this screen.
 */
package it.telronex.diariosegreto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import it.telronex.database.AchieveDao;

public class Achievement extends Activity {

	SharedPreferences prefs;
	/**
	 * Filled only in onCreate; each AchieveItem holds the name, description, lock, reward, total
	 * and done values of one row.
	 */
	ArrayList<AchieveItem> achievements = new ArrayList<>();
	private boolean premium;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.achievement);
		Typeface font;
		String fontName;
		TextView txtView;
		AchieveAdapter adapter = null;
		ListView listView;
		boolean adv = true;
		Bundle extras = getIntent().getExtras();
		AdRequest request;
		NetworkInfo netInfo;

		if (extras != null)
			premium = extras.getBoolean("PREMIUM");

		ConnectivityManager connMgr;
		connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		netInfo = connMgr.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			adv = true;
		} else
			adv = false;

		// comparsa degli annunci a blocchi
		if (!premium && adv) {
			NativeExpressAdView adLayout = (NativeExpressAdView) findViewById(R.id.adView);
			request = new AdRequest.Builder().addTestDevice("3F4A2FE760F4A245").build();
			adLayout.loadAd(request);
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		fontName = prefs.getString("font", "");
		font = Typeface.createFromAsset(getAssets(), "font/" + fontName);

		txtView = (TextView) findViewById(R.id.textView1);
		listView = (ListView) findViewById(R.id.listView1);

		txtView.setTypeface(font);

		// Emptied first so the list holds only the rows of this query.
		achievements.clear();

		AchieveDao achieveDb = new AchieveDao(this);
		// open() must run before the query, which goes straight to the database field that open
		// prepares.
		achieveDb.open();
		// No selection, grouping or order is given, so all rows come back in the table's default
		// order.
		Cursor cursor = achieveDb.database.query("achieve", new String [] { "nome", "description", "lock", "premio", "totale", "fatto", "row" },
				null, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {

				AchieveItem ei;
				int fatto = cursor.getInt(cursor.getColumnIndex("fatto"));
				int totale = cursor.getInt(cursor.getColumnIndex("totale"));
				String nome = cursor.getString(cursor.getColumnIndex("nome"));
				String lock = cursor.getString(cursor.getColumnIndex("lock"));
				String description = cursor.getString(cursor
						.getColumnIndex("description"));
				String premio = cursor.getString(cursor.getColumnIndex("premio"));
				ei = new AchieveItem(nome, description, lock, premio,
						totale, fatto);
				achievements.add(ei);
			}
		}
		// The cursor and the helper are closed before the adapter is built; the items already hold
		// the values read, so the list no longer needs the database.
		if(cursor!=null)
			cursor.close();
		achieveDb.dbHelper.close();
		adapter = new AchieveAdapter(Achievement.this, achievements, font);
		listView.setAdapter(adapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_diario, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.chgpwd:
			Intent changeP = new Intent(this, Chgpwd.class);
			// Passes the premium flag on so the next screen receives the same flag.
			changeP.putExtra("PREMIUM", premium);
			startActivity(changeP);
			return true;
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {

		Intent mainActivity = new Intent(this, MenuDiario.class);
		// FLAG_ACTIVITY_CLEAR_TOP makes Android close the activities above an existing MenuDiario
		// in the task instead of stacking a new copy; finish then removes this screen as well.
		mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainActivity);
		finish();
	}

}
