/*
 * Edits the diary entry of one day and awards achievements when it is saved. onCreate takes the
 * day key and weekday from the intent, shows the heading, loads the stored text or inserts an
 * empty row, and hides the action bar while the soft keyboard is open. salva stores the text, then
 * finds runs of consecutive days and counts all entries since the achievement start date, handing
 * both to unlock routines that launch AchieveComp and add rewards to the editnr and addnr
 * preferences. Each save also spends one addnr, requests a backup and closes the screen.
 */
package it.telronex.diariosegreto;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import it.telronex.database.AchieveDao;
import it.telronex.database.DiaryDao;

public class AddDiario extends Activity {
	private DiaryDao diaryDb;
	Context mContext;
	boolean premium;
	SharedPreferences prefs;
	/**
	 * diaryText stays null until salva reads the editor; date is the day key from the DATA extra,
	 * whose first six characters are parsed as year and month, and day is the weekday text from
	 * DAY.
	 */
	private String diaryText = null, date = null, day = null;
	private String[] photos = new String[5];
	private String[] attachments = new String[5];
	private AdView adView;
	/**
	 * Filled by salva with one Date per entry since the start date, in the order the query returns
	 * them.
	 */
	private ArrayList<java.util.Date> dates = new ArrayList<>();
	private FirebaseAnalytics firebaseAnalytics;

	/**
	 * Asks before leaving; the dialog is cancelable, so dismissing it keeps the screen open, and
	 * only OK finishes without saving. It reads prefs and mContext, so it relies on onCreate
	 * having set them.
	 */
	public void onBackPressed() {
		final Dialog dialog;

		dialog = new Dialog(AddDiario.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.uscita);
		dialog.setCancelable(true);
		String fontName = prefs.getString("font", "");
		Typeface font = Typeface.createFromAsset(getAssets(), "font/" + fontName);
		TextView dialogText = (TextView) dialog.findViewById(R.id.dapagina);
		dialogText.setTypeface(font);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		ok.setTypeface(font);
		ok.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
				((Activity) mContext).finish();
			}
		});
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diario);
		final android.app.ActionBar actionBar = getActionBar();
		final View rootView = findViewById(R.id.rootView);
		AdRequest request;
		Cursor cursor;
		String diary_date;
		EditText diaryNote;
		NetworkInfo netInfo;
		boolean adv;

		firebaseAnalytics = FirebaseAnalytics.getInstance(this);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			premium = extras.getBoolean("PREMIUM");
			date = extras.getString("DATA");
			day = extras.getString("DAY");
		}

		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		netInfo = connMgr.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			adv = true;
		} else
			adv = false;

		// comparsa del banner
		if (!premium && adv) {
			// adView stays null for premium or offline users, and the lifecycle methods below
			// check for that before resuming, pausing or destroying it.
			adView = (AdView) findViewById(R.id.adView);
			request = new AdRequest.Builder().addTestDevice("3F4A2FE760F4A245").build();
			adView.loadAd(request);
		}

		// With DATA 20230115 this gives year 2023, month field 1 and day 15; the month field
		// indexes getMonths() directly, so 1 selects the second month name, and the heading reads
		// day, 15, that name, 2023.
		String year = date.substring(0, 4);
		int appo = Integer.parseInt(date.substring(4, 6));
		DateFormatSymbols dfs = new DateFormatSymbols();
		String[] mesi = dfs.getMonths();
		String mese = mesi[appo];
		String giorno = date.substring(6);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String fontName = prefs.getString("font", "");
		Typeface font = Typeface.createFromAsset(getAssets(), "font/" + fontName);
		TextView monthly = (TextView) findViewById(R.id.textView1);
		monthly.setTypeface(font);
		monthly.setText(String.format("%s, %s %s %s", day, giorno, mese, year));

		diaryNote = (EditText) findViewById(R.id.editText1);
		diaryNote.setTypeface(font);
		mContext = this;

		diaryDb = new DiaryDao(this);
		diaryDb.open();
		cursor = diaryDb.queryDiaryEntry(date);
		// aggiornamento dei dati nelle viste
		if (cursor != null && cursor.moveToFirst()) {
			diary_date = cursor.getString(cursor.getColumnIndex("dati"));
			diaryNote.setText(diary_date);
		} else {
			diaryDb.insertDiary(date, day, diaryText, photos, attachments);
			requestBackup();
		}

		if(cursor!=null)
			cursor.close();
		diaryDb.dbHelper.close();

		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener()
		{
			public void onGlobalLayout() {
				// The root view's height minus this layout's height grows when the soft keyboard
				// shrinks the window; above 200 dp, for example 400 px on a 2.0 density screen,
				// the keyboard is taken as open and the action bar is hidden.
				int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
				if (heightDiff > getDefaultHeightPx(mContext)) {
					if (actionBar != null)
						actionBar.hide();
				} else {
					// keyboard is closed
					if (actionBar != null)
						actionBar.show();
				}
			}
		});
	}

	public void salva(View v)
	{
		int unlock;
		unlock = 0;
		EditText keyText;
		keyText = (EditText) findViewById(R.id.editText1);
		Cursor cursor;
		SharedPreferences.Editor editor;

		// A missing text is saved as an empty string rather than null.
		if (keyText.getText() != null)
			diaryText = keyText.getText().toString();
		else
			diaryText = "";

		diaryDb = new DiaryDao(mContext);
		diaryDb.open();
		diaryDb.updateDiaryData(date, day, diaryText);
		diaryDb.dbHelper.close();
		// QUI DEVO VERIFICARE SE SPUNTA UN ACHIEVEMENT PER UNA SERIE DI GIORNI
		// DI SEGUITO
		// vedo tutte le righe cronologicamente ordinato dalla data di inizio
		// implementazione del gioco e vedo se sono tutti accoppiati con data di
		// streack o meno
		String startDate = prefs.getString("datastartachieve", "");
		diaryDb.open();
		cursor = diaryDb.queryDiarySince(startDate);
		if (cursor != null && cursor.getCount() > 0)
		{
			while (cursor.moveToNext())
			{
				Calendar cal;
				Date date;
				SimpleDateFormat sdf;
				String appo;
				// Adding 100 raises the month field by one before parsing as yyyyMMdd, so 20230115
				// becomes 20230215, matching the zero-based month field used in onCreate; if
				// parsing fails, the calendar keeps the current time and that time is stored
				// instead.
				int input = Integer.parseInt(cursor.getString(cursor.getColumnIndex("data"))) + 100;
				appo = String.valueOf(input);
				cal = Calendar.getInstance();
				sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
				try {
					date = sdf.parse(appo);
					cal.setTime(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				date = cal.getTime();
				dates.add(date);
			}
		}
		if(cursor!=null)
			cursor.close();
		diaryDb.dbHelper.close();

		// Walks the dates in order and compares each with the previous one in whole days; the
		// first date is compared with itself, giving 0, so a run starts at 1. A gap of more than
		// one day ends the run: its length goes to unlockByDays and counting restarts at 1. For 1,
		// 2, 3 and 5 January the counter reaches 3, unlockByDays(3) runs at the 5th, and unlock
		// ends at 1.
		long dayCount = 0;
		Date prec = dates.isEmpty() ? null : dates.get(0);
		for (Date data : dates)
		{
			long diff = data.getTime() - prec.getTime();
			// Integer division by the milliseconds in a day drops any remainder, so a difference
			// of 36 hours counts as one day.
			dayCount = diff / (24 * 60 * 60 * 1000);
			if (dayCount <= 1)
			{
				unlock++;
			} else
			{
				unlockByDays(unlock);
				unlock = 1;
			}
			prec = data;
		}

		AchieveDao achieveDb = new AchieveDao(this);
		achieveDb.open();
		// Gets the length of the last run, which the loop never passes to unlockByDays.
		achieveDb.updateRowYesAchievements(unlock);
		achieveDb.dbHelper.close();

		String startDate1 = prefs.getString("datastartachieve", "");
		diaryDb.open();
		cursor = diaryDb.queryDiarySince(startDate1);
		// Every entry since the start date counts toward this total, whether or not the days are
		// consecutive.
		int dayTot = cursor.getCount();
		cursor.close();
		diaryDb.dbHelper.close();
		// unlockByCount runs before updateRowNoAchievements, so it sees the rows as they were
		// before this total is stored.
		unlockByCount(dayTot);

		AchieveDao achieveDb3 = new AchieveDao(this);
		achieveDb3.open();
		achieveDb3.updateRowNoAchievements(dayTot);
		achieveDb3.dbHelper.close();
		int add;
		// Each save uses one addnr unit; any rewards granted above were already added through
		// apply, so this reads the raised value.
		add = prefs.getInt("addnr", 0);
		editor = prefs.edit();
		editor.putInt("addnr", add - 1);
		editor.apply();

		requestBackup();

		//toast di avviso modifiche salvate.
		Toast.makeText(mContext, getResources().getString(R.string.salvate), Toast.LENGTH_SHORT).show();

		Bundle params = new Bundle();
		firebaseAnalytics.logEvent("Diary_written", params);

		finish();
	}

	/**
	 * For each row from queryRowNoAchievements whose totale is at most dayTot, it shows a toast,
	 * starts AchieveComp with the name and the edit and addnote rewards, marks the row N, and adds
	 * both rewards to the editnr and addnr preferences. Several rows can match in one call, and
	 * each one starts its own AchieveComp.
	 */
	private void unlockByCount(int dayTot) {
		AchieveDao achieveDb = new AchieveDao(this);
		achieveDb.open();
		// PRIMO: VERIFICO SE CI SONO achievement DA SBLOCCARE
		Cursor cursor = achieveDb.queryRowNoAchievements();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				int totale = cursor.getInt(cursor.getColumnIndex("totale"));
				if (dayTot >= totale) {
					Toast.makeText(mContext, "bella zio!" + cursor.getString(cursor.getColumnIndex("nome")),
							Toast.LENGTH_SHORT).show();
					Intent medaglia = new Intent(getBaseContext(), AchieveComp.class);
					medaglia.putExtra("NOME", cursor.getString(cursor.getColumnIndex("nome")));
					medaglia.putExtra("EDIT", cursor.getInt(cursor.getColumnIndex("edit")));
					medaglia.putExtra("ADD", cursor.getInt(cursor.getColumnIndex("addnote")));
					medaglia.putExtra("PREMIUM", premium);
					startActivity(medaglia);
					// qui devo aggiornare i premi
					// e segnare l'achieve come lockato = N
					achieveDb.updateAchieveStatus(cursor.getString(cursor.getColumnIndex("nome")), "N", totale);
					int edit;
					int add;
					edit = prefs.getInt("editnr", 0);
					add = prefs.getInt("addnr", 0);
					// apply updates the in-memory preferences at once, so the next matching row
					// reads the totals that were just raised.
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("editnr", edit + cursor.getInt(cursor.getColumnIndex("edit")));
					editor.putInt("addnr", add + cursor.getInt(cursor.getColumnIndex("addnote")));
					editor.apply();
				}
			}
		}
		if(cursor!=null)
			cursor.close();
		achieveDb.dbHelper.close();
	}

	/**
	 * Uses the same unlock steps for streak achievements: a run of at least totale days unlocks.
	 */
	private void unlockByDays(int totale) {
		AchieveDao achieveDb = new AchieveDao(this);
		achieveDb.open();
		Cursor cursor = achieveDb.queryRowYesAchievements();
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				int stop = cursor.getInt(cursor.getColumnIndex("totale"));
				// With a run of 3, every row whose totale is 3 or less matches, and
				// updateAchieveStatus records each with that row's own totale.
				if (totale >= stop) {
					Toast.makeText(mContext, "bella zio!" + cursor.getString(cursor.getColumnIndex("nome")),
							Toast.LENGTH_SHORT).show();
					Intent medaglia = new Intent(getBaseContext(), AchieveComp.class);
					medaglia.putExtra("NOME", cursor.getString(cursor.getColumnIndex("nome")));
					medaglia.putExtra("EDIT", cursor.getInt(cursor.getColumnIndex("edit")));
					medaglia.putExtra("ADD", cursor.getInt(cursor.getColumnIndex("addnote")));
					medaglia.putExtra("PREMIUM", premium);
					startActivity(medaglia);
					achieveDb.updateAchieveStatus(cursor.getString(cursor.getColumnIndex("nome")), "N", stop);
					int edit;
					int add;
					edit = prefs.getInt("editnr", 0);
					add = prefs.getInt("addnr", 0);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("editnr", edit + cursor.getInt(cursor.getColumnIndex("edit")));
					editor.putInt("addnr", add + cursor.getInt(cursor.getColumnIndex("addnote")));
					editor.apply();
				}
			}
		}
		if(cursor!=null)
			cursor.close();
		achieveDb.dbHelper.close();
	}

	/**
	 * Photos are not handled; this only shows a toast.
	 */
	public void foto(View v) {
		Toast.makeText(mContext, "not enabled", Toast.LENGTH_SHORT).show();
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
		case R.id.achieve:
			Intent achieve;
			achieve = new Intent(this, Achievement.class);
			achieve.putExtra("PREMIUM", premium);
			startActivity(achieve);
			return true;
		case R.id.chgpwd:
			Intent changeP;
			changeP = new Intent(this, Chgpwd.class);
			changeP.putExtra("PREMIUM", premium);
			startActivity(changeP);
			return true;
		case android.R.id.home:
			// Home goes through the same confirmation dialog as the back key.
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Converts 200 dp to pixels for the current screen density; this is the threshold the keyboard
	 * listener compares against.
	 */
	public static float getDefaultHeightPx(Context context) {
		int dp = 200;
		Resources r = context.getResources();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				r.getDisplayMetrics());
	}

	@Override
	public void onResume() {
		super.onResume();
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
		super.onStop();
	}

	/**
	 * Tells the backup service that data changed so that it schedules a backup pass; called after
	 * a blank row is inserted and after each save.
	 */
	private void requestBackup() {
		BackupManager bm = new BackupManager(this);
		bm.dataChanged();
	}

    @Override
    public void onStart() {
        super.onStart();
    }
}
