/*
 * Shows and edits the diary text for one day, which the intent identifies by a DATA key and a
 * weekday name. onCreate builds the heading from the key, then loads the stored text through
 * DiaryDao or inserts an empty row for that day. It also hides the action bar while the keyboard
 * appears to be open. salva writes the text back, lowers the editnr preference for non-premium
 * users, requests a backup and logs an analytics event before closing. The banner ad, loaded only
 * for non-premium users with a network, is paused, resumed and destroyed along with the activity.
 */
package it.telronex.diariosegreto;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.backup.BackupManager;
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
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import it.telronex.database.DiaryDao;

import java.text.DateFormatSymbols;

public class EditDiario extends Activity {

	private String dateKey = null;
	private String dayName = null;
	private String diaryText = null;
	/**
	 * Five empty slots passed to insertDiary when a day has no row yet; nothing in this class
	 * fills them.
	 */
	private String[] photoTitle = {null, null, null, null, null};
	private String[] photo = {null, null, null, null, null};
	private DiaryDao database ;
	Context mContext;
	SharedPreferences preferences;
	/**
	 * Stays null for premium users or when there is no network, so the lifecycle methods skip it.
	 */
	private AdView adView;
	boolean isPremium;
	private FirebaseAnalytics mFirebaseAnalytics;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diario);
    	final ActionBar actionbar = getActionBar();
    	mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isPremium = extras.getBoolean("PREMIUM");
			dateKey = extras.getString("DATA");
			dayName = extras.getString("DAY");
		}
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		boolean networkAvailable = networkInfo != null && networkInfo.isConnectedOrConnecting();
		// addTestDevice marks the given device id as a test device for this ad request.
		if (!isPremium && networkAvailable) {
			adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().addTestDevice("3F4A2FE760F4A245").build(); 
			adView.loadAd(adRequest);
		}

		// DATA must be an eight-character yyyyMMdd key with a zero-based month. For a key ending
		// in 0205, index 2 picks the third month name (March in an English locale) and the day
		// text is 05.
		String year = dateKey.substring(0, 4);
		int imese = Integer.parseInt(dateKey.substring(4, 6)); // the month in the key is zero-based
		String mese = new DateFormatSymbols().getMonths()[imese];
		String dayOfMonth = dateKey.substring(6);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String font = preferences.getString("font", "");
		String fontymd = "font/" + font;

		/* Font and string load                                                                                      */
		Typeface typeface = Typeface.createFromAsset(getAssets(), fontymd);
		TextView data  = (TextView) findViewById(R.id.textView1);
		data.setTypeface(typeface);
		data.setText(String.format("%s, %s %s %s", dayName, dayOfMonth, mese, year));
		EditText editDiario = (EditText) findViewById(R.id.editText1);
		editDiario.setTypeface(typeface);

		/*Load the database entry for the day. If no entry is found one is created                                   */
		mContext = this;
		
		database = new DiaryDao(this);

	    database.open();

		// An existing row fills the editor from the dati column. Otherwise a row with null text
		// and five null photo slots is inserted and a backup is requested.
		Cursor daysCursor = database.queryDiaryEntry(dateKey);
		if ((daysCursor != null) && (daysCursor.moveToFirst())) {
			editDiario.setText(daysCursor.getString(daysCursor.getColumnIndex("dati")));
		} else {
			database.insertDiary(dateKey, dayName, diaryText, photoTitle, photo);
			requestBackup();
		}
		if (daysCursor != null) {
		daysCursor.close();
		}
		database.dbHelper.close();
		
	    final View rootView = findViewById(R.id.rootView);
	    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	       @Override
	        public void onGlobalLayout() {
	        	// The height the root view loses against the full window is taken to be the
	        	// keyboard. Above the Diario.dp200ToPixels threshold the action bar is hidden,
	        	// otherwise it is shown again, and this check runs on every layout pass.
	        	int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
	        	if (heightDiff>Diario.dp200ToPixels(mContext)) { // the keyboard is probably shown
			        if (actionbar != null) {
						actionbar.hide();
					}
	        	} else {
			        if (actionbar !=null) {
						actionbar.show();
					}
	        	}
	        }
	    });
	}
	
	/*Saves data to database when the button is pressed.                                                             */
	public void salva(View view) {
		EditText editDiario = (EditText) findViewById(R.id.editText1);
		// A null Editable is stored as an empty string.
		if (editDiario.getText() != null) {
			diaryText = editDiario.getText().toString();
		} else {
			diaryText = "";
		}
		database = new DiaryDao(mContext);
		database.open();
		
		// Updates the row for dateKey, which onCreate inserted if it was missing.
		database.updateDiaryData(dateKey, dayName, diaryText);
		database.dbHelper.close();
		
		if (!isPremium) {
			// Non-premium saves lower editnr by one, counting from 0 when it is unset, so the
			// value can go below zero.
			int editnr = preferences.getInt("editnr", 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("editnr", editnr-1);
			editor.apply();
		}
		/*backup of entries has to be made */
		requestBackup();
		Toast.makeText(mContext, getResources().getString(R.string.salvate), Toast.LENGTH_SHORT).show();
        Bundle bundle = new Bundle();
        // An empty Bundle is logged, so the event carries no parameters.
        mFirebaseAnalytics.logEvent("Diary_written", bundle);
		finish();
	}
	
	
	public void foto(View view){
		Toast.makeText(mContext, "not enabled", Toast.LENGTH_SHORT).show();
	}
	
	
	/*Populate the items in the action bar                                                                     */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_diario, menu);
		return true;
	}
	
	
	/*Execute action when items in the action bar are touched                                                  */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean itemSelected;
		switch (item.getItemId()) {
	    case android.R.id.home:
	        onBackPressed();
	        itemSelected = true;
	        break;
		case R.id.achieve:
			//go to Achievement
			Intent obtainIntent = new Intent(this, Achievement.class);
			obtainIntent.putExtra("PREMIUM", isPremium);
			startActivity(obtainIntent);
			itemSelected = true;
			break;
	    case R.id.chgpwd:
	        Intent prefIntent = new Intent (this, Chgpwd.class);
	        prefIntent.putExtra("PREMIUM", isPremium);
	        startActivity(prefIntent);
	        itemSelected = true;
	        break;
	    default:
	    	itemSelected = super.onOptionsItemSelected(item);
	    }
		return itemSelected;	
	}


	/**
	 * Shows a dialog asking to confirm leaving the page.
	 */	
	@Override
	public void onBackPressed() {
		// Back never closes the page directly. The dialog's OK button dismisses it and finishes
		// the activity without calling salva, so unsaved text is dropped. Because the dialog is
		// cancelable, pressing back again just closes the dialog.
		final Dialog uscitaDialog = new Dialog(this);
		uscitaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		uscitaDialog.setContentView(R.layout.uscita);
		uscitaDialog.setCancelable(true);
    	// The font preference is read again so the dialog matches the page.
    	String font = preferences.getString("font", ""); 
    	String fontymd = "font/" + font; 
    	
		Typeface typeface1 = Typeface.createFromAsset(getAssets(), fontymd);
        TextView dapagina = (TextView) uscitaDialog.findViewById(R.id.dapagina);
        dapagina.setTypeface(typeface1);
        Button ok = (Button) uscitaDialog.findViewById(R.id.ok);
        ok.setTypeface(typeface1);
       	ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {  
            	uscitaDialog.dismiss();
            	((Activity) mContext).finish();
            }
	    });   
		uscitaDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null){
			adView.resume();		
		}
	}
	
	@Override
	public void onPause() {
		// Ad pause and destroy run before the superclass call, while resume runs after it.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
	
	private void requestBackup() {
		BackupManager bm = new BackupManager(this);
		bm.dataChanged();		
	}
}
