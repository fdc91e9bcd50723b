/*
 * Main diary menu: it sends the user to the writing, reading, Rubrica, editing and settings
 * screens, and it exports, restores or shares the SQLite diary file. The premium flag arrives as
 * an intent extra and is passed on to every screen it starts. For non-premium users, reading,
 * Rubrica and exiting first go through the Ads activity with startActivityForResult, and
 * onActivityResult carries out the held-back action according to the request code. The date picker
 * and onDateSet use DiaryDao to find the days that have entries, stored as yyyymmdd strings with a
 * zero-based month. Font, cover colour, backup date and the edit/add credit counts live in the
 * default SharedPreferences.
 */
package it.telronex.diariosegreto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import it.telronex.database.DiaryDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Also serves as the date picker's listener, so the day picked in the picker opened by manage
 * comes back to onDateSet.
 */
public class MenuDiario extends Activity implements DatePickerDialog.OnDateSetListener {

	private NativeExpressAdView adView;
	/**
	 * Page typed in the read dialog, kept in a field because for non-premium users it is only used
	 * later, when request 2 returns to onActivityResult.
	 */
	private int selectedPage;

	SharedPreferences prefs;

	/**
	 * Set from the PREMIUM extra in onCreate; stays false when the intent carries no extras.
	 */
	boolean premium = false;
	/**
	 * Becomes true on a non-premium user's first back press, so later back presses do nothing
	 * while the exit ad is pending.
	 */
	boolean exitAdShown = false;
	/**
	 * Worked out once in onCreate and used only to decide whether the banner ad is requested.
	 */
	boolean online;
	private Context mContext;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			premium = extras.getBoolean("PREMIUM");
		}

		ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, and that case counts
		// as offline.
		online = ( (activeNetwork!=null) &&  activeNetwork.isConnectedOrConnecting() );

		setContentView(R.layout.menudiario);

		// adView is assigned only here, so for premium or offline starts it stays null and
		// onResume, onPause and onDestroy skip it.
		if (!premium && online) {
			// Advertise
			adView = (NativeExpressAdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID").build();
			adView.loadAd(adRequest);
		}

		// Get Preferences
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String fontFamily = prefs.getString("font", "");

		// Loads the chosen font file from the assets/font folder and applies it to the four menu
		// buttons.
		Typeface fontType = Typeface.createFromAsset(getAssets(),"font/" + fontFamily);
		((Button)findViewById(R.id.button1)).setTypeface(fontType);
		((Button)findViewById(R.id.button2)).setTypeface(fontType);
		((Button)findViewById(R.id.rubrica)).setTypeface(fontType);
		((Button)findViewById(R.id.button3)).setTypeface(fontType);
	}

	public void scrivi(View view) {
		Intent a = new Intent(this, Diario.class);
		a.putExtra("PREMIUM", premium);
		MenuDiario.this.startActivity(a);

	}
	public void leggi(View view) {
		
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.calendario1);
		dialog.setCancelable(true);

		// Get Preferences
		String fontFamily = prefs.getString("font","");
		// Uses a bundled font when the user has not chosen one yet.
		if (fontFamily.equals("")) fontFamily = "Gabrielle.ttf";

		Typeface fontType = Typeface.createFromAsset(getAssets(),"font/" + fontFamily);

	   	// Font set
		EditText pp = (EditText) dialog.findViewById(R.id.pagina);
		// Limits the page field to seven characters, so the typed number stays below 10,000,000
		// and fits in an int.
		InputFilter[] FilterArray = new InputFilter[1]; 
		FilterArray[0] = new InputFilter.LengthFilter(7); 
		pp.setFilters(FilterArray);
		pp.setTypeface(fontType);

		TextView ff = (TextView) dialog.findViewById(R.id.dapagina);
		ff.setTypeface(fontType);
		
		Button okButton = (Button)dialog.findViewById(R.id.ok);
		okButton.setTypeface(fontType);
		
		okButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				EditText mEdit = (EditText) dialog.findViewById(R.id.pagina);

				String editAsString = "";
				if (mEdit.getText()!=null) {
					editAsString = mEdit.getText().toString();
				}
				  
				// An empty field opens page 1.
				if (editAsString.equals("")) {
					selectedPage = 1; // To avoid empty text
				}
				else selectedPage = Integer.parseInt(mEdit.getText().toString());

				dialog.dismiss();
				
				// Premium users open the page at once; everyone else sees the Ads screen first,
				// under request code 2.
				if (premium) {
					Intent i = new Intent(getBaseContext(), LeggiDiario.class);
					i.putExtra("data", selectedPage);
					i.putExtra("PREMIUM", premium);
					MenuDiario.this.startActivity(i);
				}
				else {
					// No page is put in this intent; onActivityResult reads selectedPage when
					// request 2 comes back with RESULT_OK.
					Intent myIntent = new Intent(mContext, it.telronex.diariosegreto.Ads.class);
					myIntent.putExtra("PUBBLICITA","ca-app-pub-0000000000000000/0000000001");
					myIntent.putExtra("PROBABILITA", 5);
					MenuDiario.this.startActivityForResult(myIntent, 2);
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Same pattern as reading: premium opens Rubrica directly, otherwise the Ads screen runs first
	 * under request code 3.
	 */
	public void rubrica(View view) {
		if (premium) {
			Intent a = new Intent(this, Rubrica.class);
			a.putExtra("PREMIUM", premium);
			MenuDiario.this.startActivity(a);
		}
		else {
			Intent myIntent = new Intent(mContext, it.telronex.diariosegreto.Ads.class);
			myIntent.putExtra("PUBBLICITA","ca-app-pub-0000000000000000/0000000002");
			myIntent.putExtra("PROBABILITA", 5);
			MenuDiario.this.startActivityForResult(myIntent, 3);
		}
	}
	
	/**
	 * Opens a date picker that highlights every day with a diary entry and blocks future days.
	 */
	public void manage(View view) {
		// Initialize datepicker
		Calendar datePickerCalendar = Calendar.getInstance();
		DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(MenuDiario.this,
		datePickerCalendar.get(Calendar.YEAR),
		datePickerCalendar.get(Calendar.MONTH),
		datePickerCalendar.get(Calendar.DAY_OF_MONTH)
		);

		DiaryDao diaryDao = new DiaryDao(this);
		diaryDao.open();
		Cursor diaryCursor = diaryDao.queryAllDiary();
		// The array is sized to the row count before the loop; i moves forward only after a
		// successful parse.
		Calendar[] calArray = new Calendar[diaryCursor.getCount()];
		String yyyyMMdd;

		if (diaryCursor.getCount() > 0) {
			int i = 0;
			while (diaryCursor.moveToNext()) {
				// Convert from yyyymmdd to yyyyMMdd
				yyyyMMdd = String.valueOf(Integer.parseInt(diaryCursor.getString(diaryCursor.getColumnIndex("data")))+100);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
				try {
					calArray[i] = Calendar.getInstance();
					calArray[i].setTime(sdf.parse(yyyyMMdd));
					i++;
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		diaryCursor.close(); // Rilascia la risorsa
		diaryDao.dbHelper.close(); // Chiudi il database

		datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
		datePickerDialog.setAccentColor(Color.parseColor("#E2B265"));
		// These highlighted days are the stored entries found above.
		datePickerDialog.setHighlightedDays(calArray);

		// Show datepicker
		datePickerDialog.setMaxDate(datePickerCalendar);
		datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
	}

	@Override
	public void onBackPressed() {

		// Premium users leave at once. Others start the exit ad once, and the activity then
		// finishes in onActivityResult under request 4.
		if (!exitAdShown) {

			if (premium) finish();				
			else	{
				exitAdShown = true;		
				Intent myIntent = new Intent(mContext, it.telronex.diariosegreto.Ads.class);
				myIntent.putExtra("PUBBLICITA","ca-app-pub-0000000000000000/0000000003");
				myIntent.putExtra("PROBABILITA", 80);
				MenuDiario.this.startActivityForResult(myIntent, 4);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_diario1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		
		switch (item.getItemId()) {

		case R.id.achieve:
			Intent a = new Intent(this, Achievement.class);
			a.putExtra("PREMIUM", premium);
			MenuDiario.this.startActivity(a);
        	return true;
        	
		case R.id.chgpwd:
			a = new Intent(this, Chgpwd.class);
			a.putExtra("PREMIUM", premium);
			MenuDiario.this.startActivity(a);
        	return true;
        	
		case R.id.font:
			a = new Intent(this, Font.class);
			a.putExtra("PREMIUM", premium);
			MenuDiario.this.startActivity(a);
        	return true;
        	
		// Export copies the app's database file byte for byte to diariosegreto.db in the external
		// storage root, replacing any earlier backup with that name.
		case R.id.expdb:
			try {

				File sd = Environment.getExternalStorageDirectory();

				if (sd.canWrite()) {

					File currentDB = this.getDatabasePath("diariosegreto.db");
					File backupDB = new File(sd, "diariosegreto.db");

					if (currentDB.exists()) {
						FileChannel src = new FileInputStream(currentDB).getChannel();
						FileChannel dst = new FileOutputStream(backupDB).getChannel();
						dst.transferFrom(src, 0, src.size());
						src.close();
						dst.close();

						// Get current date
						Calendar c = Calendar.getInstance();
						int mDay = c.get(Calendar.DATE);
						String sDay = String.format(Locale.US, "%02d", mDay);
						// Calendar months start at 0, so one is added for display. Month index 2
						// and day 7 become "03" and "07".
						int mMonth = c.get(Calendar.MONTH) + 1; // January is 0 in Calendar, 01 here
						String sMonth = String.format(Locale.US, "%02d", mMonth);
						int mYear = c.get(Calendar.YEAR);

						// Convert dateString
						String yyyyMMdd = Integer.toString(mYear) + "/" + sMonth + "/" + sDay;

						// Write the date via SharedPreferences
						SharedPreferences.Editor editor = prefs.edit();
						// Saved so that the restore dialog can tell the user which backup date it
						// will bring back.
						editor.putString("datasave",yyyyMMdd);
						editor.apply();
						
			            Toast.makeText(getBaseContext(), yyyyMMdd + " " + getResources().getString(R.string.saved_into) + " " + backupDB.toString(), Toast.LENGTH_LONG).show();

					}
				}
			} catch (Exception e) {
		        // Any I/O or permission failure is shown as the exception text. If storage can't
		        // be written or no database exists, nothing is shown.
		        Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
			}
        	return true;
        	
		// Asks for confirmation, naming the last export date, before the live database is
		// overwritten.
		case R.id.impdb:
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Get date stored via SharedPreferences
			String savedDate = prefs.getString("datasave","");
		    
			builder.setMessage(this.getResources().getString(R.string.restore_data_of) + " " + savedDate + "?")
	           .setPositiveButton(this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            		try {

	        				File sd = Environment.getExternalStorageDirectory();
	        	
	        				// Restore needs only read access to external storage and an existing
	        				// database file.
	        				if (sd.canRead()) {

	        					File currentDB = getDatabasePath("diariosegreto.db"); 
	        					File backupDB = new File(sd, "diariosegreto.db"); 
	        	
	        					if (currentDB.exists()) {
	        						// Open the backup first so a missing backup does not truncate the database
	        						FileChannel dst = new FileInputStream(backupDB).getChannel();
	        						FileChannel src = new FileOutputStream(currentDB).getChannel(); 
	        						// Copies the whole backup into the database file starting at
	        						// position 0. Opening the FileOutputStream has already
	        						// truncated that file, so afterwards it holds exactly the
	        						// backup's bytes.
	        						src.transferFrom(dst, 0, dst.size());
	        						dst.close();
	        						src.close();
	        						Toast.makeText(getBaseContext(), getResources().getString(R.string.restored_to) + " " + currentDB.toString(), Toast.LENGTH_LONG).show();
	        						
	        					}
	        				}
	        			} catch (Exception e) {
	        		        Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
	        			}
	               }
	           })
	           .setNegativeButton(this.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   // Cancel only closes the dialog; nothing is touched.
	            	   return;
	           }
	       });
		    // Create the AlertDialog object and show it
		    builder.create();
		    builder.show(); 
        	return true;
    		
		case R.id.share:
			share();
			return true;
			
        // Each cover item only stores a colour name under "cover"; nothing in this class reads it.
        case R.id.item1:
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putString("cover","blue");
    		editor.apply();
            return true;
        case R.id.item2:
    		editor = prefs.edit();
    		editor.putString("cover","gray");
    		editor.apply();
            return true;
        case R.id.item3:
    		editor = prefs.edit();
    		editor.putString("cover","red");
    		editor.apply();
            return true;
        case R.id.item4:
    		editor = prefs.edit();
    		editor.putString("cover","purple");
    		editor.apply();
            return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Shares a copy, not the live file. The database is copied to diariosegretox.db in external
	 * storage, and that copy goes to the system chooser as an application/x-sqlite3 attachment
	 * through a file Uri.
	 */
	public void share() {
		try {

			File sd = Environment.getExternalStorageDirectory();

			if (sd.canWrite()) {

				File currentDB = this.getDatabasePath("diariosegreto.db"); 
				File backupDB = new File(sd, "diariosegretox.db"); 

				if (currentDB.exists()) {
					
					FileChannel src = new FileInputStream(currentDB).getChannel(); 
					FileChannel dst = new FileOutputStream(backupDB).getChannel();
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
					
					File dtf = new File(sd,"diariosegretox.db");
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dtf));
			        sendIntent.setType("application/x-sqlite3");
			        startActivity(Intent.createChooser(sendIntent, this.getResources().getText(R.string.send_to)));

				}
			}
		} catch (Exception e) {
            // Copy or launch failures are shown as the exception text; unwritable storage or a
            // missing database ends silently.
            Toast.makeText(getBaseContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}

    /**
     * Carries out the action held back behind the Ads screen. Request 1 opens Diario, 2 opens
     * LeggiDiario at selectedPage and 3 opens Rubrica, each only on RESULT_OK; any other result
     * leaves the user on the menu.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Check which request we're responding to
       if (requestCode == 1) {
          // Make sure the request was successful
          if (resultCode == RESULT_OK) {
				Intent a = new Intent(MenuDiario.this, Diario.class);
				a.putExtra("PREMIUM", premium);
				MenuDiario.this.startActivity(a);
           }
       }
       if (requestCode == 2) {
          // Make sure the request was successful
          if (resultCode == RESULT_OK) {
        	    // Calling a new Intent 
        		Intent a = new Intent(getBaseContext(), LeggiDiario.class);
        		a.putExtra("data", selectedPage);
        		a.putExtra("PREMIUM", premium);
        		MenuDiario.this.startActivity(a);
           }
       }
       if (requestCode == 3) {
          // Make sure the request was successful
          if (resultCode == RESULT_OK) {
  				Intent a = new Intent(MenuDiario.this, Rubrica.class);
  				a.putExtra("PREMIUM", premium);
  				MenuDiario.this.startActivity(a);
           }
       }
       // Request 4 is the exit ad, so the menu finishes whatever result the ad returns.
       if (requestCode == 4) {
    	   finish();
          // Make sure the request was successful
          if (resultCode == RESULT_OK) {
        	  finish();
           }
       }
    }

	// The user clicked ok on the datepicker
	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

		// Get current Date
		Calendar c = Calendar.getInstance();
		// Today is packed into one number with the same zero-based month the picker reports, so
		// both sides compare alike: month index 0, day 9 adds 0*100+9 to YEAR*10000.
		int DAY = c.get(Calendar.DATE);
		int MONTH = c.get(Calendar.MONTH); // January is 0
		int YEAR = c.get(Calendar.YEAR);
		int yearToday = (YEAR * 10000) + (MONTH * 100) + DAY;

		// Picking today goes straight to the writing screen, without checking entries or credits.
		if (((year*10000) + (monthOfYear*100) + dayOfMonth) == yearToday) {
			Intent x = new Intent(MenuDiario.this, Diario.class);
			x.putExtra("PREMIUM", premium);
			MenuDiario.this.startActivity(x);
		}
		else {

			String dd = String.format(Locale.US, "%02d", dayOfMonth);
			String mm = String.format(Locale.US, "%02d", monthOfYear);
			// Builds the key in the stored data format: four-digit year, two-digit zero-based
			// month and two-digit day, e.g. month index 1 and day 5 give year + "0105".
			final String yyyymmdd = Integer.toString(year) + mm + dd;

			DiaryDao diaryDao = new DiaryDao(mContext);
			diaryDao.open();

			Cursor diaryCursor = diaryDao.queryDiaryEntry(yyyymmdd);
			// The day already has an entry, so the choice is about editing it.
			if ((diaryCursor != null) && (diaryCursor.getCount() > 0) && diaryCursor.moveToFirst()) {
				// The values are copied out now because the cursor and database are closed at the
				// end of this method, before any dialog button can be pressed.
				final String dataValue = diaryCursor.getString(diaryCursor.getColumnIndex("data"));
				final String dayName = diaryCursor.getString(diaryCursor.getColumnIndex("giorno"));

				// Premium users edit without spending a credit.
				if (premium) {
					Intent a = new Intent(mContext, EditDiario.class);
    				a.putExtra("PREMIUM", premium);
    				a.putExtra("DATA", dataValue);
    				a.putExtra("DAY", dayName);
    				startActivity(a);
				}
				else if (prefs.getInt("editnr", 0) > 0) {
					// Call Dialog to use a credit
					final Dialog dialog = new Dialog(mContext);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.editpage);
					dialog.setCancelable(true);

					// Get Preferences
					String fontFamily = prefs.getString("font","");
					Typeface fontType = Typeface.createFromAsset(getAssets(),"font/" + fontFamily);

					// Font set
					TextView ff = (TextView) dialog.findViewById(R.id.dapagina);
					String reviewCredit = getResources().getString(R.string.use_edit_credit)  + "(" + prefs.getInt("editnr", 0) + ")?";
					ff.setText(reviewCredit);
					ff.setTypeface(fontType);
					
					Button okButton = (Button)dialog.findViewById(R.id.ok);
					okButton.setTypeface(fontType);
					
					okButton.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
                    		
							Intent a = new Intent(mContext, EditDiario.class);
		    				a.putExtra("PREMIUM", premium);
		    				a.putExtra("DATA", dataValue);
		    				a.putExtra("DAY", dayName);
		    				// The current edit credit count is passed to EditDiario; this class
		    				// never changes the stored count.
		    				a.putExtra("EDITNR", prefs.getInt("editnr", 0));
		    				startActivity(a);
		    				dialog.dismiss();
						}
					});
					dialog.show();
		    	}
		    	else {
		    		// With no edit credits left, the user is sent to PremiumUpdate.
		    		startActivity(new Intent(mContext, it.telronex.diariosegreto.PremiumUpdate.class));
		    	}
			}
			else if (prefs.getInt("addnr", 0) > 0) {
				// Call Dialog to use a credit
				final Dialog dialog = new Dialog(mContext);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.editpage);
				dialog.setCancelable(true);

				// Get Preferences
				String fontFamily = prefs.getString("font","");
				Typeface fontType = Typeface.createFromAsset(getAssets(),"font/" + fontFamily);

				// Font set
				TextView ff = (TextView) dialog.findViewById(R.id.dapagina);

				String reviewCredit = getResources().getString(R.string.use_add_credit) + "(" + prefs.getInt("addnr", 0) + ")?";
				ff.setText(reviewCredit);
				ff.setTypeface(fontType);
					
				Button okButton = (Button)dialog.findViewById(R.id.ok);
				okButton.setTypeface(fontType);
						
				okButton.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {

						// Convert from yyyymmdd to yyyyMMdd
						String yymmdd = String.valueOf(Integer.parseInt(yyyymmdd)+100);
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",Locale.US);
						Calendar pageDate = Calendar.getInstance();
						try {
							pageDate.setTime(sdf.parse(yymmdd));
						} catch (ParseException e) {
							e.printStackTrace();
							// If the parse fails, the dialog stays open and nothing is started.
							return;
						}

						// The weekday name is worked out here because a new page has no stored
						// giorno value to copy.
						String dayNameAddPage = getWeekdayName(pageDate.get(Calendar.DAY_OF_WEEK));
	                    		
						Intent a = new Intent(mContext, AddDiario.class);
					    a.putExtra("PREMIUM", premium);
					    a.putExtra("DATA", yyyymmdd);
					    a.putExtra("DAY", dayNameAddPage);
					    // The current add credit count goes to AddDiario, which receives the key
					    // with the zero-based month.
					    a.putExtra("ADDNR", prefs.getInt("addnr", 0)); // Passo il valore del numero di crediti
					    startActivity(a);
					    dialog.dismiss();
							
					}
				});
				dialog.show();
				
			}
			else {
		    	// With no add credits left, the user is sent to PremiumAdd.
		    	startActivity(new Intent(mContext, it.telronex.diariosegreto.PremiumAdd.class));
			}
			// Runs on every non-today path, even while a dialog is open; the dialogs only use
			// strings copied out beforehand.
			if (diaryCursor != null) diaryCursor.close(); // Rilascia la risorsa
			diaryDao.dbHelper.close(); // Chiudi il database
		}
}

	@Override
    public void onResume() {
		super.onResume();
		// Resumes the banner only if onCreate created it.
		if (adView != null) adView.resume();
	}
  
    @Override
    public void onPause() {
		// The ad is paused before the superclass call and, in onDestroy, destroyed before it, so
		// the view is handled while the activity is still fully set up.
		if (adView != null) adView.pause();
		super.onPause();
	}
	
    @Override
    public void onDestroy() {
		if (adView != null) adView.destroy();
		super.onDestroy();
    }

    /**
     * Takes a Calendar.DAY_OF_WEEK value, from 1 for SUNDAY to 7 for SATURDAY. The weekday array
     * from DateFormatSymbols leaves slot 0 unused, so these values index it directly, and the
     * names follow the default locale.
     */
    public static String getWeekdayName(int weekday){
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] dayNames = symbols.getWeekdays();
        return dayNames[weekday];
    }

}
