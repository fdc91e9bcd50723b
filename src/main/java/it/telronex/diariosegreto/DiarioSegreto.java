/*
 * Runs the diary's entry screen. On first creation it logs the signing certificate digests,
 * records the network state and starts TestPremium for a result that sets isPremium and
 * premiumPrice. onStart and onRestart both fill in default preferences and read the stored user
 * through UserDao. They then show either the registration layout, when there is no user yet, or
 * the login layout, themed by the chosen font and cover. nuovo stores a new user and vai checks
 * the typed password; both lead to MenuDiario, and non-premium logins first pass through Ads with
 * request code 2.
 */
package it.telronex.diariosegreto;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import it.telronex.database.UserDao;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

/**
 * This activity is the login screen to the DiarioSegreto.
 * If a user has been registered this activity ask for the password and acts a login screen.
 * If no user has been registered this activity ask for the user and password to be used in the login
 */
public class DiarioSegreto extends Activity {
	
	/**
	 * Set only from the TestPremium reply. It decides whether the premium button is hidden and
	 * whether login goes through Ads, and it stays false if that activity returns anything but
	 * RESULT_OK.
	 */
	boolean isPremium = false;
	private UserDao database;
    /**
     * Filled from the user table on each start and stays null when the table is empty, which
     * selects the registration layout.
     */
    private String username = null;
    /**
     * Stored value that vai hands to UserDao.checkPassword; a value without ':' is rewritten after
     * a successful login.
     */
    private String password = null;
    /**
     * Passed on to Premium unchanged; it stays null until TestPremium returns RESULT_OK.
     */
    String premiumPrice;
    static SharedPreferences preferences;
    /**
     * Hex colour string that Color.parseColor turns into the colour for text and field
     * backgrounds; coverInt is the drawable id looked up by name for the same cover.
     */
    String coverColor;
    int coverInt;
    Context mContext;
    boolean networkAvailable;
    private Cursor userCursor;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// An EXIT extra set to true finishes the activity at once, and the framework then goes
		// straight to onDestroy without onStart.
		if (getIntent().getBooleanExtra("EXIT", false)){
	        finish();
	    }else{
		
			// Logs the SHA hash of each signing certificate.
			try {
			    // Each signing certificate's bytes are hashed and the digest is logged as Base64.
			    // A missing algorithm skips that certificate, and a missing package skips the
			    // whole loop.
			    PackageInfo info = getPackageManager().getPackageInfo(
			            "it.telronex.diariosegreto", 
			            PackageManager.GET_SIGNATURES);
			    for (Signature signature : info.signatures) {
			        MessageDigest md = null;
					try {
						md = MessageDigest.getInstance("SHA");
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
			        if (md != null) {
						md.update(signature.toByteArray());
					}
			        if (md != null) {
						Log.d("Your Tag",
			                Base64.encodeToString(md.digest(), Base64.DEFAULT));
					}
			    }
			} catch (PackageManager.NameNotFoundException e) {
			}
		
			ConnectivityManager connMgr = (ConnectivityManager)
					getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			// Recorded here and not read again in this class; isConnectedOrConnecting also counts
			// a link that is still being set up.
			networkAvailable = networkInfo != null && networkInfo.isConnectedOrConnecting();
			
			// Request code 1 ties the reply to the branch in onActivityResult that sets isPremium
			// and premiumPrice.
			Intent intent = new Intent(this, TestPremium.class);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onStart(){
		super.onStart();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The start date is written only when no value is stored yet, and both keys get the same
		// day index.
		String datastartachieve = preferences.getString("datastartachieve", "");
		if (Objects.equals(datastartachieve, "")) {
			int day;
			int month;
			int year;
			// Get today's date, in the correct base.
			Calendar todayCal = Calendar.getInstance();
			day = todayCal.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH is zero-based, so the key holds 00 for January and 11 for December;
			// EditDiario relies on this when it maps the month back to a name.
			month = todayCal.get(Calendar.MONTH);
			year = todayCal.get(Calendar.YEAR);
			// %02d with Locale.US pads to two ASCII digits, so day 5 becomes 05 and the fifth of
			// March gives a key ending in 0205.
			String dayString = String.format(Locale.US,"%02d",(day));  
			String monthString = String.format(Locale.US,"%02d",(month));
			String dayIdx;
			// If either string fails Diario.isInteger, the date is read again from a US-locale
			// calendar and the key is built without a second check.
			if(Diario.isInteger(dayString) && Diario.isInteger(monthString))
			{	    
				dayIdx = Integer.toString(year) + monthString + dayString;
			} else {
				Calendar todayCal1 = Calendar.getInstance(Locale.US);
				day = todayCal1.get(Calendar.DAY_OF_MONTH);
				month = todayCal1.get(Calendar.MONTH);
				year = todayCal1.get(Calendar.YEAR);
				dayString = String.format(Locale.US,"%02d",(day));
				monthString = String.format(Locale.US,"%02d",(month));
				dayIdx = Integer.toString(year) + monthString + dayString;
			}
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("datastartachieve", dayIdx);
			editor.putString("datamissachieve", dayIdx);
			editor.apply();
		}
		// A missing font or cover is replaced by Gabrielle.ttf or purple and written back, so
		// later reads, including EditDiario's, find a value.
		String font = preferences.getString("font", "");
		String cover = preferences.getString("cover", "");
		if (font.equals("")) {
			font = "Gabrielle.ttf";
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("font", "Gabrielle.ttf");
			editor.apply();
		}
		if (cover.equals("")) {
			cover = "purple";
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("cover", "purple");
			editor.apply();
		}
	
		mContext = this;
		// The database is opened and closed around a single query. If there are several rows, the
		// loop leaves the last row's values in username and password.
		database = new UserDao(this);
		database.open();
		userCursor = database.queryUsers();
		if ((userCursor != null)&&(userCursor.getCount() > 0)){
			while (userCursor.moveToNext()) {
			username = userCursor.getString(userCursor.getColumnIndex("utente"));
			password = userCursor.getString(userCursor.getColumnIndex("password"));
			}
		}
		if (userCursor != null){
		userCursor.close();
		}
		database.dbHelper.close();
		
		// Fonts are loaded by file name from the font folder in the assets.
		String fontymd = "font/" + font;
		Typeface fontType = Typeface.createFromAsset(getAssets(), fontymd);
		// Any cover name not listed falls to the default branch and gets the purple colour and
		// background.
		switch (cover) {
		case ("purple"):
		default:
			coverColor = "#AC8FF9";
			coverInt = getResources().getIdentifier("purpleback240x400", "drawable", getPackageName());
			break;
		case ("blue"):
			coverColor = "#2B65EC";
			coverInt = getResources().getIdentifier("blueback240x400", "drawable", getPackageName());
			break;
		case ("red"):
			coverColor = "#800517";
			coverInt = getResources().getIdentifier("redback240x400", "drawable", getPackageName());
			break;
		case ("gray"):
			coverColor = "#736F6E";
			coverInt = getResources().getIdentifier("grayback240x400", "drawable", getPackageName());
			break;
		}
		
		// With no stored user the registration layout shows a name field and two password fields;
		// otherwise the login layout shows the stored name and one password field.
		if (username == null) {
	/*****Inizio user non presente****/
			setContentView(R.layout.diariosegreto1);
			RelativeLayout r_layout = (RelativeLayout) findViewById(R.id.layout);
			r_layout.setBackgroundResource(coverInt);
			TextView temp_welcome = (TextView) findViewById(R.id.textView1);
			temp_welcome.setTypeface(fontType);
			temp_welcome.setTextColor(Color.parseColor(coverColor));
			TextView temp_prego = (TextView) findViewById(R.id.textView2);
			temp_prego.setTypeface(fontType);
			temp_prego.setTextColor(Color.parseColor(coverColor));
			TextView temp_sicurezza = (TextView) findViewById(R.id.textView3);
			temp_sicurezza.setTextColor(Color.parseColor(coverColor));
			temp_sicurezza.setTypeface(fontType);
			EditText utente = (EditText) findViewById(R.id.utente);
			utente.setText("");
			utente.setTypeface(fontType);
			utente.setBackgroundColor(Color.parseColor(coverColor));
			EditText pwd1 = (EditText) findViewById(R.id.pwd1);
			pwd1.setText("");
			pwd1.setBackgroundColor(Color.parseColor(coverColor));
			// Both password fields use the Done action, and pwd1 names pwd2 as the next focus
			// target.
			pwd1.setImeOptions(EditorInfo.IME_ACTION_DONE);
			pwd1.setNextFocusForwardId(R.id.pwd2);
			EditText pwd2 = (EditText) findViewById(R.id.pwd2);
			pwd2.setText("");
			pwd2.setBackgroundColor(Color.parseColor(coverColor));
			pwd2.setImeOptions(EditorInfo.IME_ACTION_DONE);
			Button bottone1 = (Button) findViewById(R.id.button1);
			bottone1.setTypeface(fontType);
			bottone1.setTextColor(Color.parseColor(coverColor));
			} else {
	/********Inizio user presente.********/
			setContentView(R.layout.diariosegreto);
			RelativeLayout r_layout = (RelativeLayout) findViewById(R.id.layout);
			r_layout.setBackgroundResource(coverInt);
			TextView temp_utente = (TextView) findViewById(R.id.utente);
			temp_utente.setText(username);
			temp_utente.setTypeface(fontType);
			temp_utente.setTextColor(Color.parseColor(coverColor));
			EditText pwd1 = (EditText) findViewById(R.id.pwd1);
			pwd1.setText("");
			pwd1.setBackgroundColor(Color.parseColor(coverColor));
			Button bottone2 = (Button) findViewById(R.id.button2);
			bottone2.setTypeface(fontType);
			bottone2.setTextColor(Color.parseColor(coverColor));
			Button bottone3 = (Button) findViewById(R.id.premium);
			bottone3.setTypeface(fontType);
			// The premium button is hidden only if isPremium is already true when this code runs.
			if (isPremium){
				bottone3.setEnabled(false);
				bottone3.setVisibility(View.INVISIBLE);
			}
		}
	}

	/* Method to make a new database User and make it                                                                      */
	public void nuovo(View view){
    	// Reads the three fields, treating a null Editable as empty text.
    	String username;
    	String password1;
    	String password2;
		EditText newUtente =  (EditText) findViewById(R.id.utente);
	    if (newUtente.getText() != null) {
			username = newUtente.getText().toString();
	    } else {
	    	username = "";
		}
		EditText newPassword1 = (EditText) findViewById(R.id.pwd1);
		EditText newPassword2 = (EditText) findViewById(R.id.pwd2);
		if (newPassword2.getText() != null){
			password2 = newPassword2.getText().toString();
		} else {
			password2 = "";
		}
		if (newPassword1.getText() != null){
			password1 = newPassword1.getText().toString();
		} else {
			password1 = "";
		}
		// Only the first password is checked, and only letters and digits are allowed. An empty
		// one passes, while "abc!" gets a toast before the two passwords are compared. The
		// username is not checked.
		if (!password1.matches("[a-zA-Z0-9]*")) {
			Toast.makeText(mContext, getResources().getString(R.string.password_not_valid),
					Toast.LENGTH_SHORT).show();
		} else if (password1.equals(password2)){
			database = new UserDao(mContext);
			database.open();
			ContentValues cv = UserDao.buildUserValues(username, password1);
			database.database.insertOrThrow("utente", null, cv);
			database.dbHelper.close();
			Intent intent = new Intent(this, MenuDiario.class);
			intent.putExtra("PREMIUM", isPremium);
			startActivity(intent);
			// Finishing removes this screen, so going back from MenuDiario does not return to it.
			finish();
		} else {
			Toast.makeText(mContext, getResources().getString(R.string.password_not_equal),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/* Method to check if a correct password has been typed in and passes                                                */
	/* to the menu activity or repropose the same activity                                                              */
	public void vai(View view){
  		String password1;
		EditText prevPassword = (EditText) findViewById(R.id.pwd1);
		if (prevPassword.getText() != null){
			password1 = prevPassword.getText().toString();
		} else {
			password1 = "";
		}
		// The stored value compared here is the one loaded by the latest onStart or onRestart.
		if (UserDao.checkPassword(password1, password)){
			if (!password.contains(":")) {
				// A password stored as typed by an earlier version is stored hashed from now on.
				database = new UserDao(mContext);
				database.open();
				database.updateUser(username, password1);
				database.dbHelper.close();
			}
			// Premium users go straight to MenuDiario. Others open Ads with request code 2, and
			// onActivityResult starts MenuDiario whatever Ads returns.
			if (isPremium){
				Intent masterIntent = new Intent(this, MenuDiario.class);
				masterIntent.putExtra("PREMIUM", isPremium);
				startActivity(masterIntent);
				finish();
			} else {	
				Intent adsIntent = new Intent(mContext, Ads.class);
				adsIntent.putExtra("PUBBLICITA","ca-app-pub-0000000000000000/0000000000");
				adsIntent.putExtra("PROBABILITA", 100);
				startActivityForResult(adsIntent, 2);
			}
    	} else {
    		Toast.makeText(mContext, getResources().getString(R.string.wrong_password),
    				Toast.LENGTH_SHORT).show();
    	}
	}	


	public void premium(View view){
		// Users who are already premium only get a toast. Others open Premium with the price from
		// TestPremium, which may still be null.
		if (isPremium) {
			Toast.makeText(mContext, getResources().getString(R.string.you_are_premium),
					Toast.LENGTH_SHORT).show();
		} else {
			Intent premiumIntent = new Intent(this, Premium.class);
			premiumIntent.putExtra("premiumPrice", premiumPrice);
			startActivity(premiumIntent);	
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything gives an empty options menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button closes this screen, and every item is reported as handled.
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the TestPremium reply, and its data is read only on RESULT_OK.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				isPremium = data.getBooleanExtra("isPremium", false);
				premiumPrice = data.getStringExtra("premiumPrice");
			}
		}
		// Request code 2 is the Ads reply. Its result code is ignored, and MenuDiario starts with
		// the current isPremium.
		if (requestCode == 2){
			Intent applicazioneIntent = new Intent (this, MenuDiario.class);
			applicazioneIntent.putExtra("PREMIUM", isPremium);
			startActivity(applicazioneIntent);
			finish();
		}
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Repeats the loading done in onStart, without the start-date setup or the IME settings on
		// the registration fields. The lifecycle calls onStart right after onRestart, so that work
		// then runs a second time.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String font = preferences.getString("font", "");
		String cover = preferences.getString("cover", "");
		if (font.equals("")) {
			font = "Gabrielle.ttf";
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("font", "Gabrielle.ttf");
			editor.apply();
		}
		if (cover.equals("")) {
			cover = "purple";
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("cover", "purple");
			editor.apply();
		}
		mContext = this;
		database = new UserDao(this);
		database.open();
		userCursor = database.queryUsers();
		if ((userCursor != null)&&(userCursor.getCount() > 0)){
			while (userCursor.moveToNext()) {
			username = userCursor.getString(userCursor.getColumnIndex("utente"));
			password = userCursor.getString(userCursor.getColumnIndex("password"));
			}
		}
		if (userCursor != null){
		userCursor.close();
		}
		database.dbHelper.close();
		
		String fontymd = "font/" + font;
		Typeface fontType = Typeface.createFromAsset(getAssets(), fontymd);
		switch (cover) {
		case ("purple"):
		default:
			coverColor = "#AC8FF9";
			coverInt = getResources().getIdentifier("purpleback240x400", "drawable", getPackageName());
			break;
		case ("blue"):
			coverColor = "#2B65EC";
			coverInt = getResources().getIdentifier("blueback240x400", "drawable", getPackageName());
			break;
		case ("red"):
			coverColor = "#800517";
			coverInt = getResources().getIdentifier("redback240x400", "drawable", getPackageName());
			break;
		case ("gray"):
			coverColor = "#736F6E";
			coverInt = getResources().getIdentifier("grayback240x400", "drawable", getPackageName());
			break;
		}
		
		if (username == null) {
	/*****Inizio user non presente****/
			setContentView(R.layout.diariosegreto1);
			RelativeLayout r_layout = (RelativeLayout) findViewById(R.id.layout);
			r_layout.setBackgroundResource(coverInt);
			TextView temp_welcome = (TextView) findViewById(R.id.textView1);
			temp_welcome.setTypeface(fontType);
			temp_welcome.setTextColor(Color.parseColor(coverColor));
			TextView temp_prego = (TextView) findViewById(R.id.textView2);
			temp_prego.setTypeface(fontType);
			temp_prego.setTextColor(Color.parseColor(coverColor));
			TextView temp_sicurezza = (TextView) findViewById(R.id.textView3);
			temp_sicurezza.setTextColor(Color.parseColor(coverColor));
			temp_sicurezza.setTypeface(fontType);
			EditText utente = (EditText) findViewById(R.id.utente);
			utente.setText("");
			utente.setTypeface(fontType);
			utente.setBackgroundColor(Color.parseColor(coverColor));
			EditText pwd1 = (EditText) findViewById(R.id.pwd1);
			pwd1.setText("");
			pwd1.setBackgroundColor(Color.parseColor(coverColor));
			EditText pwd2 = (EditText) findViewById(R.id.pwd2);
			pwd2.setText("");
			pwd2.setBackgroundColor(Color.parseColor(coverColor));
			Button bottone1 = (Button) findViewById(R.id.button1);
			bottone1.setTypeface(fontType);
			bottone1.setTextColor(Color.parseColor(coverColor));
					} else {
	/********Inizio user presente.********/
			setContentView(R.layout.diariosegreto);
			RelativeLayout r_layout = (RelativeLayout) findViewById(R.id.layout);
			r_layout.setBackgroundResource(coverInt);
			TextView temp_utente = (TextView) findViewById(R.id.utente);
			temp_utente.setText(username);
			temp_utente.setTypeface(fontType);
			temp_utente.setTextColor(Color.parseColor(coverColor));
			EditText pwd1 = (EditText) findViewById(R.id.pwd1);
			pwd1.setText("");
			pwd1.setBackgroundColor(Color.parseColor(coverColor));
			Button bottone2 = (Button) findViewById(R.id.button2);
			bottone2.setTypeface(fontType);
			bottone2.setTextColor(Color.parseColor(coverColor));
			Button bottone3 = (Button) findViewById(R.id.premium);
			bottone3.setTypeface(fontType);
			if (isPremium){
				bottone3.setEnabled(false);
				bottone3.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
}
