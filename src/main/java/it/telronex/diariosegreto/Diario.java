/*
 * Shows and saves today's diary entry and awards achievements based on the writing history.
 * onCreate builds a date key for today, loads that day's text into the editor or inserts an empty
 * row, and applies the preferred font. It also loads a banner ad for non-premium connected users
 * and hides the action bar while the soft keyboard is open. salva stores the text, then scans the
 * entries since the achievements start date to count consecutive-day runs and total days. Matching
 * achievements are unlocked through AchieveDao and the editnr and addnr preference counters. Every
 * DAO is opened and closed around each use, and a backup is requested after each write.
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
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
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
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import it.telronex.database.AchieveDao;
import it.telronex.database.DiaryDao;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Diario extends Activity {
	
	private DiaryDao diaryDatabase;
	private String note = null, dateKey = null, wdayName = null;
	/**
	 * Passed to insertDiary when today's row is created; nothing assigns their elements, so each
	 * holds five nulls.
	 */
	private String[] extraFieldsA = new String[5];
	private String[] extraFieldsB = new String[5];
	/**
	 * Filled by salva with the entry dates used for the consecutive-day count; as a field, it
	 * keeps earlier dates if salva runs more than once on the same instance.
	 */
	private ArrayList<Date> keysArray = new ArrayList<Date>();
	Context mContext;
	private AdView adView;
	SharedPreferences preferences;
    boolean isPremium;
	private GoogleApiClient client;
	private FirebaseAnalytics analytics;
		
	/**
	 * True when Integer.parseInt accepts the whole string, as with "07"; a NumberFormatException,
	 * as with "a7", gives false.
	 */
	public static boolean isInteger(String input) 
	{
	   try
	   {
	      Integer.parseInt(input);
	      return true;
	   }
	   catch( NumberFormatException e)
	   {
	      return false;
	   }
	}
	
	/**
	 * Converts 200 dp to pixels with the screen density, e.g. 400 px at density 2.0; this is the
	 * keyboard-open threshold.
	 */
	public static float dp200ToPixels(Context context) {
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, context.getResources().getDisplayMetrics());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diario);
		
		final ActionBar actionBar = getActionBar(); 
		
		// Firebase Analytics
		analytics = FirebaseAnalytics.getInstance(this);
		
		// Leggo informazioni su versione dell'app PREMIUM
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			isPremium = bundle.getBoolean("PREMIUM");
		}
				
		// CONTROLLO CONNESSIONE
	    ConnectivityManager connManager =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo(); 
	    boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	    
	    // The banner is loaded only for non-premium users with a network; otherwise adView stays
	    // null, which the lifecycle methods check.
	    if (!isPremium && isConnected) {
	    	
			// ADDMOB
	        adView = (AdView)this.findViewById(R.id.adView);
		
			// Richiedi un nuovo annuncio.
			AdRequest adRequest =
						new AdRequest.Builder()
			        	.addTestDevice("3F4A2FE760F4A245")
			        	.build();
	
			adView.loadAd(adRequest);
	    }
	 	                
        Calendar c = Calendar.getInstance();  
        int day = c.get(Calendar.DAY_OF_MONTH);  
	    // Calendar.MONTH is zero-based, so January gives 0; this value goes unchanged into the key
	    // and into monthName.
	    int month = c.get(Calendar.MONTH);
	    int year = c.get(Calendar.YEAR);
	    int wday = c.get(Calendar.DAY_OF_WEEK);
	     
	    TextView tvw = (TextView)findViewById(R.id.textView1);
	    String nameOfMonth = monthName(month);
	    wdayName = weekdayName(wday);
	     
	    // Set the strings zero-padded to the left, ensuring that they are of even length
		String strDay = String.format(Locale.US,"%02d", day);
		String strMonth = String.format(Locale.US,"%02d", month);
		// When both padded strings parse as integers, the key is built directly; otherwise every
		// field is read again from a Locale.US calendar and the key is built the same way.
		String strYear;
		
		/* DATES ARE NO LONGER NUMERIC? */
		
		if (isInteger(strDay) && isInteger(strMonth)) {
		     strYear = Integer.toString(year);
		     // The key is the year followed by the two-digit zero-based month and the two-digit
		     // day, e.g. month 0 and day 5 give a key ending in "0005".
		     dateKey = strYear + strMonth + strDay;
		} else {
			// Recompute date
		     Calendar cal = Calendar.getInstance(Locale.US);  
		     day = cal.get(Calendar.DAY_OF_MONTH);  
		     month = cal.get(Calendar.MONTH);
		     year = cal.get(Calendar.YEAR);
		     wday = cal.get(Calendar.DAY_OF_WEEK);
		     
		     nameOfMonth = monthName(month);
		     wdayName = weekdayName(wday);
		     
		     // Set the strings zero-padded to the left, ensuring that they are of even length
			 strDay = String.format(Locale.US,"%02d", day);
			 strMonth = String.format(Locale.US,"%02d", month);	     
		     strYear = Integer.toString(year);		
		     dateKey = strYear + strMonth + strDay;
		} 
		
		// Get a reference to the default shared preferences
	    preferences = PreferenceManager.getDefaultSharedPreferences(this);
	    
	    // Retrieve the font name from the shared preferences file
	    String typeface = preferences.getString("font","");
	    	
	  // Defining custom font
		Typeface face = Typeface.createFromAsset(getAssets(), "font/" + typeface);
		tvw.setTypeface(face);
				
		EditText et = (EditText) findViewById(R.id.editText1);
		et.setTypeface(face);
	    
	    // The heading shows weekday, padded day, month name and year, in the default locale's
	    // names.
	    tvw.setText(String.format("%s, %s %s %s", wdayName, strDay, nameOfMonth, strYear));
	    	     		
		mContext = this;
		diaryDatabase = new DiaryDao(this);
		diaryDatabase.open();
		
		Cursor cursor = diaryDatabase.queryDiaryEntry(dateKey);
		
	    // moveToFirst both tests for a row and positions on it, so the first matching row's "dati"
	    // column fills the editor.
	    if (cursor != null && cursor.moveToFirst()) {
	    	
			et.setText(cursor.getString(cursor.getColumnIndex("dati")));
		
	    } else {
			
			// If no diary entry was found we need to create this one with the following data
			diaryDatabase.insertDiary(dateKey, wdayName, note, extraFieldsA,extraFieldsB);
			backupData();
		}
		
		if (cursor != null) {
		    cursor.close();
		}
		
		// Close the dbHelper when done using it
		diaryDatabase.dbHelper.close();
		
	    // Create a GoogleApiClient with access to App Indexing.
        client = new GoogleApiClient.Builder(this)
        .addApi(AppIndex.API)
        .build();

        final View rootView = findViewById(R.id.rootView);
        	        
        // Hide the action bar while the soft keyboard is shown
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout(){

              	// The gap between the window root's height and this layout's height grows when the
              	// keyboard shrinks the layout. Above 200 dp the keyboard is treated as open and
              	// the action bar is hidden; otherwise it is shown again.
              	int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
               	if (heightDiff > dp200ToPixels(mContext)) { 
               		if (actionBar != null) {
               			actionBar.hide();
               		}
               	}
               	else {
               	    if (actionBar != null) {
               	    	actionBar.show();
               	    }
               	}
            }
         });     
	}
	
	/**
	 * Save handler: it writes the editor text under today's key, recomputes achievements, requests
	 * a backup, logs an analytics event and finishes. Today's row already exists from onCreate, so
	 * the update has a target and is counted by the scan.
	 */
	public void salva(View view) {
		
		EditText et = (EditText) findViewById(R.id.editText1);
		if (et.getText() != null) {	
			note = et.getText().toString();
		} else {
			note = "";
		}
		
		// Open the diaryDao to manipulate the diary table
		diaryDatabase = new DiaryDao(mContext);
		diaryDatabase.open();
			
		// Update the new diary entry
		diaryDatabase.updateDiaryData(dateKey, wdayName, note);
		
		// Close the dbHelper when done using it
		diaryDatabase.dbHelper.close();
		
		/*
		 *  VERIFICA ACHIEVEMENTS 
		 *	
		 *  Collect the dates of the diary entries written since the
		 *  achievements start date and count the consecutive days.
		 *  Each gap of more than one day checks the achievements
		 *  against the run of consecutive days before it.
		 */
		
	    String startDate = preferences.getString("datastartachieve","");
		
	    // Entries are read from the datastartachieve preference onwards; the run counting below
	    // assumes the cursor returns them in date order.
	    diaryDatabase.open();
		Cursor cursor = diaryDatabase.queryDiarySince(startDate);
		
    	if (cursor != null && cursor.getCount() > 0) {
		    	
			while (cursor.moveToNext()) {
				
				String dateStr = cursor.getString(cursor.getColumnIndex("data"));
				
				// Parse the date (stored months are zero-based, add one month)
			    int oneBasedDate = Integer.parseInt(dateStr) + 100;
			    
			    // Convert date to date format
			    String newDateStr = String.valueOf(oneBasedDate);

			    // Adding 100 to the yyyyMMdd integer raises the month by one, turning the stored
			    // zero-based month into the one-based month SimpleDateFormat expects, e.g. a key
			    // ending in 0005 becomes 0105. If parsing fails, the stack trace is printed and
			    // the calendar keeps the current time.
			    Calendar calendar = Calendar.getInstance();   
			    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
			    try {
			       		// Parsing the date & time
						calendar.setTime(formatter.parse(newDateStr));  
				} catch (ParseException e) {
						e.printStackTrace();
				}  
				Date date = calendar.getTime();  
				keysArray.add(date);
			}
		}
    	
    	if (cursor != null) {
            cursor.close();
		}
			
		// Close the dbHelper when done using it
		diaryDatabase.dbHelper.close();
    	
    	int total_achieve_days = 0;
    	int daysOfDifference = 0;
		// The first pass compares the first date with itself, a difference of 0, so the count
		// starts at 1.
		Date first = keysArray.get(0);
		
		for (Date next : keysArray) {
			// Days of difference
			daysOfDifference = (int) ((next.getTime() - first.getTime()) / (1000 * 60 * 60 * 24));
			// Whole days are the millisecond gap divided by 86,400,000, truncated. A gap of 0 or 1
			// extends the run. A larger gap checks the YES achievements against the finished run
			// and starts a new run of 1. E.g. days 1, 2, 3 and 5 check a run of 3 at day 5 and end
			// with a run of 1.
			if (daysOfDifference > 1) {
				unlockAchievementsAbove(total_achieve_days);
				total_achieve_days = 1;
			} else {				
				total_achieve_days += 1;
			}
			first = next;
		}
		// The last run is never passed to unlockAchievementsAbove; it is only written to the YES
		// achievement rows below.
		daysOfDifference = total_achieve_days;
		
		// Update the YES achievement rows with the count of consecutive days
    	AchieveDao achieve = new AchieveDao(this);
		achieve.open();
		achieve.updateRowYesAchievements(daysOfDifference);
		achieve.dbHelper.close();
		
	    startDate = preferences.getString("datastartachieve","");
			    
	    diaryDatabase.open();
	    Cursor new_cursor = diaryDatabase.queryDiarySince(startDate);
	    // This count includes every entry since the start date, consecutive or not, and feeds the
	    // total-days achievements.
	    int totaldays = new_cursor.getCount();
	    new_cursor.close();
	    diaryDatabase.dbHelper.close();
	    
	    unlockAchievementsUpTo(totaldays);
		
	    // Update the NO achievement rows with the total number of days
 	    AchieveDao achieve1 = new AchieveDao(this);
 	    achieve1.open();
 	    achieve1.updateRowNoAchievements(totaldays);
 	    achieve1.dbHelper.close();
 	    
        // Backup data
 	    backupData();
        
     	// Messaggio di salvataggio
 		Toast.makeText(mContext,getResources().getString(R.string.salvate),Toast.LENGTH_SHORT).show();

		// Google Firebase Analytics
		Bundle bOffer = new Bundle();
		bOffer.putString("diary", "written");
		analytics.logEvent("Diary_written", bOffer);
		
		// Esco dall'activity
		finish();
	}
	
	// Check the achievements from totaldays...0. 
	private void unlockAchievementsUpTo(int totaldays) {
		
 	    // For each NO row whose totale is at most totaldays, a toast and an AchieveComp screen
 	    // show its name and its status is set to "N". Several matching rows start several
 	    // AchieveComp activities one after another.
 	    AchieveDao achieve = new AchieveDao(this);
		achieve.open();
		
		Cursor achieve_cursor = achieve.queryRowNoAchievements();
		
    	if (achieve_cursor != null && achieve_cursor.getCount() > 0) {
		    	
			while (achieve_cursor.moveToNext()) 
			{
				// Get total number of days needed to obtain the achievement
				int totale = achieve_cursor.getInt(achieve_cursor.getColumnIndex("totale"));
								
				// If the totaldays values is >= of value needed to obtain the achievement
				if (totaldays >= totale) {	
			    	
					// Show congratulations with AchieveComp Activity
			        
			        // Create pop-up Toast Message 
			        Toast.makeText(mContext,achieve_cursor.getString(achieve_cursor.getColumnIndex("nome")),Toast.LENGTH_SHORT).show();						

					Intent i = new Intent(getBaseContext(), AchieveComp.class);
					i.putExtra("NOME", achieve_cursor.getString(achieve_cursor.getColumnIndex("nome")));
					i.putExtra("EDIT", achieve_cursor.getInt(achieve_cursor.getColumnIndex("edit")));
					i.putExtra("ADD", achieve_cursor.getInt(achieve_cursor.getColumnIndex("addnote")));
					i.putExtra("PREMIUM", isPremium);
					startActivity(i);
					
					// Update the achieve status
					achieve.updateAchieveStatus(achieve_cursor.getString(achieve_cursor.getColumnIndex("nome")),"N",totale);
					
					// Update unlocked achievements
					int editNumber = preferences.getInt("editnr", 0);
					// apply updates the in-memory preferences at once, so each unlocked row's edit
					// and addnote values add onto the totals left by the previous row.
					int addNumber = preferences.getInt("addnr", 0);
				    SharedPreferences.Editor editor = preferences.edit();
				    editor.putInt("editnr", editNumber + achieve_cursor.getInt(achieve_cursor.getColumnIndex("edit")));
				    editor.putInt("addnr", addNumber + achieve_cursor.getInt(achieve_cursor.getColumnIndex("addnote")));
				    editor.apply();
				}
			}
		}
		
    	if (achieve_cursor != null) {
            achieve_cursor.close();
		}
		
		// Close the dbHelper when done using it
		achieve.dbHelper.close();
	}
	
	// Check the achievements from last checked days. 
	private void unlockAchievementsAbove(int consecutiveDays) {
		
 	    // Works like unlockAchievementsUpTo but over the YES rows, comparing a run of consecutive
 	    // days; a run equal to totale is enough.
 	    AchieveDao achieve = new AchieveDao(this);
		achieve.open();		
		Cursor achieve_cursor = achieve.queryRowYesAchievements();
	    			    			    
    	if (achieve_cursor != null && achieve_cursor.getCount() > 0) {
    		
   	
			while (achieve_cursor.moveToNext()) {
				
				// Get total number of days needed to unlock the achievement
				int totale = achieve_cursor.getInt(achieve_cursor.getColumnIndex("totale"));
				
				// If the consecutiveDays is >= of value needed to obtain the achievement
				if (consecutiveDays >= totale) {  
			        
			        // Create pop-up Toast Message 
			        Toast.makeText(mContext,achieve_cursor.getString(achieve_cursor.getColumnIndex("nome")),Toast.LENGTH_SHORT).show();						

					Intent i = new Intent(getBaseContext(), AchieveComp.class);
					i.putExtra("NOME", achieve_cursor.getString(achieve_cursor.getColumnIndex("nome")));
					i.putExtra("EDIT", achieve_cursor.getInt(achieve_cursor.getColumnIndex("edit")));
					i.putExtra("ADD", achieve_cursor.getInt(achieve_cursor.getColumnIndex("addnote")));
					i.putExtra("PREMIUM", isPremium);
					startActivity(i);
					
					// Update the achieve status
					achieve.updateAchieveStatus(achieve_cursor.getString(achieve_cursor.getColumnIndex("nome")),"N",totale);
					
					// Update unlocked achievements
					int editNumber = preferences.getInt("editnr", 0);
					int addNumber = preferences.getInt("addnr", 0);
				    SharedPreferences.Editor editor = preferences.edit();
				    editor.putInt("editnr", editNumber + achieve_cursor.getInt(achieve_cursor.getColumnIndex("edit")));
				    editor.putInt("addnr", addNumber + achieve_cursor.getInt(achieve_cursor.getColumnIndex("addnote")));
				    editor.apply();
				}
			}
		}
		
    	if (achieve_cursor != null) {
            achieve_cursor.close();
		}
		
		// Close the dbHelper when done using it
		achieve.dbHelper.close();
	}
	
	/**
	 * Saves the editor text as salva does, without the achievement checks, then opens Foto with
	 * the premium flag and finishes this screen.
	 */
	public void foto(View view) {
		
		EditText et = (EditText) findViewById(R.id.editText1);
		if (et.getText() != null) {	
			note = et.getText().toString();
		} else {
			note = "";
		}
		
		// Open the diaryDao to manipulate the diary table
		diaryDatabase = new DiaryDao(mContext);
		diaryDatabase.open();
			
		// Update the new diary entry
		diaryDatabase.updateDiaryData(dateKey, wdayName, note);
		
		// Close the dbHelper when done using it
		diaryDatabase.dbHelper.close();
		
		// Backup data
 	    backupData();
 	       		
		// Apro l'activity Foto
		Intent i = new Intent(this, Foto.class);
		i.putExtra("PREMIUM", isPremium);
		startActivity(i);
		
		// Esco dall'activity
		finish();
	}
	
    // Questo metodo istanzia il menu della action bar se presente.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_diario, menu);
        return true;
    }
    
    // Respond to the action bar's Up/Home button
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

    	// Handle presses on the action bar items
        switch (item.getItemId()) {
	        case android.R.id.home:
	            // Home goes through onBackPressed, so it shows the same exit dialog as the back
	            // key.
	            onBackPressed();
	            break;
            case R.id.achieve:
                Intent i = new Intent(this, Achievement.class);
                i.putExtra("PREMIUM", isPremium);
                startActivity(i);
                break;
            case R.id.chgpwd:
            	i = new Intent(this, Chgpwd.class);
            	i.putExtra("PREMIUM", isPremium);
                startActivity(i);
            	break;
            default:
            	result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    
    /**
     * DateFormatSymbols uses the default locale; months are indexed from 0, matching
     * Calendar.MONTH.
     */
    private static String monthName(int n) {
    	 
    	DateFormatSymbols dfs = new DateFormatSymbols();
    	String[] months = dfs.getMonths();
    	return months[n];
    } 
    
    /**
     * The weekdays array leaves index 0 empty and runs from Sunday at 1 to Saturday at 7, matching
     * Calendar.DAY_OF_WEEK, so n indexes it directly.
     */
    private static String weekdayName(int n) {
    	 
    	DateFormatSymbols dfs = new DateFormatSymbols();
    	String[] weekdays = dfs.getWeekdays();
    	return weekdays[n];
    }
   
    @Override
    public void onBackPressed() {
    	// Back asks for confirmation: OK dismisses the dialog and finishes the activity, while
    	// cancelling the dialog keeps the user here. Text typed since the last save is not stored
    	// on this path.
    	final Dialog dialog = new Dialog(this);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.setContentView(R.layout.uscita);
    	dialog.setCancelable(true);
    	
    	String typeface = preferences.getString("font","");
    	Typeface face = Typeface.createFromAsset(getAssets(), "font/" + typeface);
    	
    	TextView text = (TextView) dialog.findViewById(R.id.dapagina);
    	text.setTypeface(face);
    	
    	Button dialogButton = (Button) dialog.findViewById(R.id.ok);
		dialogButton.setTypeface(face);
    	
    	// if button is clicked, close the custom dialog
    	dialogButton.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			dialog.dismiss();
    			((Activity) mContext).finish();
    		}
    	});
    	 
    	dialog.show();
	}

    @Override
    public void onResume() {
    	super.onResume();
    	
	 	// adView is null when no ad was requested, so resume, pause and destroy are forwarded only
	 	// when it exists.
	 	if (adView != null) {
	 		adView.resume();
	 	}
    }
	
	@Override
    public void onPause() {
		
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
    }

	@Override
	public void onDestroy() {
		// Destroy the AdView.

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
    protected void onStop() {
    	// The view action ends before the client disconnects. Together with onStart, which
    	// connects first and then starts the action, this brackets the time the page is visible.
    	super.onStop();
    	
        // End the App Indexing view action
        AppIndex.AppIndexApi.end(client, buildViewAction());
        client.disconnect();
    }
    
	// Metodo del backup automatico di Android
	private void backupData() {
		// Tells the Android backup service that app data changed so it schedules a backup.
		BackupManager bm = new BackupManager(this);
		bm.dataChanged();
	}	
	
    /**
     * onStart and onStop each build a separate action with these same fields, so the start and end
     * calls describe the same page.
     */
    private static Action buildViewAction() {
        return new Action.Builder("http://schema.org/ViewAction")
          .setObject(new Thing.Builder()
            .setName("Diario Page")
            .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
            .build())
            .setActionStatus("http://schema.org/CompletedActionStatus")
            .build();
      }
    
    @Override
    public void onStart() {
    	super.onStart();
    	// The client built in onCreate must be connected before the view action is started.
    	client.connect();
        // Start the App Indexing view action
        AppIndex.AppIndexApi.start(client, buildViewAction());
    }
}
