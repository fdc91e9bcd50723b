/*
 * Lets the user replace the stored diary password. onCreate loads the user name and password from
 * the users table through UserDao and styles the screen with the font chosen in preferences. For
 * non-premium users with a network connection it also requests an interstitial ad. The button
 * handler nuovo reads the three fields, validates them against the loaded password, writes the new
 * one through a fresh UserDao and then finishes. The PREMIUM flag received in the intent is passed
 * on to every activity started from the menu.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import it.telronex.database.UserDao;

public class Chgpwd extends Activity {
	
	// Create a shared preferences object
	SharedPreferences preferences;
    
    Context mContext;
	private UserDao userDatabase;
	private FirebaseAnalytics analytics;
	/**
	 * Filled by onCreate from the users table and read by nuovo; both stay null if the table has
	 * no rows.
	 */
	private String username = null, password = null;
	private InterstitialAd interstitialAd;
	
	/**
	 * Read from the PREMIUM intent extra; it stays false when the extra is missing, which also
	 * enables the ad.
	 */
	boolean isPremium = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chgpwd);
		
		// Firebase Analytics
		analytics = FirebaseAnalytics.getInstance(this);
		
		// Leggo informazioni su versione dell'app PREMIUM
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			isPremium = bundle.getBoolean("PREMIUM");
		}
		
		// CONTROLLO CONNESSIONE
        ConnectivityManager connManager =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();	
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        
        // An ad is requested only for non-premium users whose active network is connected or
        // connecting.
        if (!isPremium && isConnected) {
			// ADDMOB
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
			
			// The listener shows the interstitial as soon as it finishes loading, so the ad
			// appears over this screen without any further call.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					interstitialAd.show();
				}
			});
	
			// Richiedi un nuovo interstitial.
			AdRequest adRequest =
						new AdRequest.Builder()
			        	.addTestDevice("3F4A2FE760F4A245")
			        	.build();
	
			interstitialAd.loadAd(adRequest);
		}
		
		mContext = this;
		userDatabase = new UserDao(this);
		userDatabase.open();
		
		Cursor cursor = userDatabase.queryUsers();
		
    	if (cursor != null && cursor.getCount() > 0) {
    		// Each row overwrites the previous values, so with several rows the last row's
    		// credentials are the ones nuovo checks.
    		while (cursor.moveToNext()) 
			{
    			username = cursor.getString(cursor.getColumnIndex("utente"));
    			password = cursor.getString(cursor.getColumnIndex("password"));
			}
		}
		
		if (cursor != null) {
		    cursor.close();
		}
		
		// Close the dbHelper when done using it
		userDatabase.dbHelper.close();
		
		// Get a reference to the default shared preferences
	    preferences = PreferenceManager.getDefaultSharedPreferences(this);
	    
	    // Retrieve the font name from the shared preferences file
	    String typeface = preferences.getString("font","");
	    
	  	// Defining custom font
		Typeface face = Typeface.createFromAsset(getAssets(), "font/" + typeface);
	    
	    TextView tv1 = (TextView) findViewById(R.id.textView1);
		tv1.setTypeface(face);
		TextView tv2 = (TextView) findViewById(R.id.textView2);
		tv2.setTypeface(face);
		TextView tv3 = (TextView) findViewById(R.id.textView3);
		tv3.setTypeface(face);
		EditText et1 = (EditText) findViewById(R.id.oldpwd);
		// The password fields are emptied on every creation; only the labels, the old-password
		// field and the button get the custom font.
		et1.setText("");
		et1.setTypeface(face);
		EditText et2 = (EditText) findViewById(R.id.pwd1);
		et2.setText("");
		EditText et3 = (EditText) findViewById(R.id.pwd2);
		et3.setText("");
		Button btn = (Button) findViewById(R.id.button1);
		btn.setTypeface(face);
	}
	
	/**
	 * Handler for the confirm button. Checks run in order: first the character set of the new
	 * password, then the old password and the confirmation together.
	 */
	public void nuovo(View view) {	

		String oldPwd = "";
		EditText et1 = (EditText) findViewById(R.id.oldpwd);
		if (et1.getText() != null) { 
			oldPwd = et1.getText().toString(); }
		
		String newPwd = "";
		EditText et2 = (EditText) findViewById(R.id.pwd1);
		if (et2.getText() != null) { 
			newPwd = et2.getText().toString(); }
		
		// Only ASCII letters and digits pass; because the pattern uses *, an empty new password
		// also passes this check.
		if (!newPwd.matches("[a-zA-Z0-9]*")) {
			Toast.makeText(mContext,getResources().getString(R.string.password_not_valid),Toast.LENGTH_SHORT).show();
		} else {
			String retPwd = "";
			EditText et3 = (EditText) findViewById(R.id.pwd2);
			if (et3.getText() != null) { 
				retPwd = et3.getText().toString(); }
			
			// Succeeds only when UserDao.checkPassword accepts the typed old password against the
			// loaded one and both new-password fields are exactly equal.
			if (UserDao.checkPassword(oldPwd, password) && newPwd.equals(retPwd)) {
				// Open the userDao to manipulate the users table
				userDatabase = new UserDao(mContext);
				userDatabase.open();
	
			    // Update the user password
			    userDatabase.updateUser(username, newPwd);
			    
			    // Close the dbHelper when done using it
				userDatabase.dbHelper.close();
				
				Toast.makeText(mContext,getResources().getString(R.string.password_changed),Toast.LENGTH_SHORT).show();
		    									
				// Google Firebase Analytics
				Bundle bPwd = new Bundle();				

				analytics.logEvent("Password_Changed", bPwd);
				
				// Esco dall'activity
				finish();
			} else {
				// When both checks fail, the old-password message takes priority; the mismatch
				// message appears only when the old password was accepted.
				if (!UserDao.checkPassword(oldPwd, password)) {
					Toast.makeText(mContext,getResources().getString(R.string.different_old_password),Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext,getResources().getString(R.string.password_not_equal),Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	// Gestisco il tasto di ritorno
	@Override
	public void onBackPressed() {
		// Back finishes this screen directly, with no confirmation.
		finish();
	}
	
    // Questo metodo istanzia il menu della action bar se presente.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_diario, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

    	// Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.achieve:
                Intent i = new Intent(this, Achievement.class);
                i.putExtra("PREMIUM", isPremium);
                startActivity(i);
                break;
            case R.id.chgpwd:
            	// Choosing the change-password item here starts another Chgpwd on top of this one,
            	// carrying the same premium flag.
            	startActivity(new Intent(this, Chgpwd.class).putExtra("PREMIUM", isPremium));
            	break;
            default:
            	// Unhandled items fall through to the Activity default, and its result is
            	// returned.
            	result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

}
