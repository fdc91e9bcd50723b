package it.telronex.diariosegreto;

import android.app.Activity;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import it.telronex.database.DiaryDao;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class Foto extends Activity {

	private DiaryDao diaryDatabase;
	SharedPreferences prefs;
	Context mContext;

	boolean premium = false;

	private String entryTitle = null;
	private String nome = null;
	private String weekday = null;
	private String[] photo = new String[5];
	private String[] texts = new String[5];

	/**
	 * Controlla se una stringa contiene un integer.
	 *
	 * @param input
	 * @return <code>true</code> se la stringa contiene un integer, oppure
	 *         <code>false</code> se non lo contiene.
	 */
	private static boolean isInteger(String input) {
		// parseInt also throws on null or empty input, so both give false.
		try {
			Integer.parseInt(input);
			return true;
		} catch (NumberFormatException ignored) {
			return false;
		}
	}

	private NativeExpressAdView adView;

	/**
	 * Controlla se l'utente e' premium e carica la scheda del giorno.
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foto);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras the user counts as non-premium.
			premium = bundle.getBoolean("PREMIUM");
		}

		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		boolean network = networkInfo != null && networkInfo.isConnectedOrConnecting();

		// Ads load only for non-premium users with a connection. Otherwise adView stays null,
		// which the lifecycle methods check.
		if (!premium && network) {
			adView = (NativeExpressAdView) findViewById(R.id.adView);

			String testID = "3F4A2FE760F4A245";
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(testID).build();

			// Start loading the ad in the background.
			adView.loadAd(adRequest);
		}


		Calendar c;
		c = Calendar.getInstance();

		String monthLabel = monthName(c.get(Calendar.MONTH));
		weekday = weekdayName(c.get(Calendar.DAY_OF_WEEK));
		String dayNum = String.format(Locale.US, "%02d", c.get(Calendar.DAY_OF_MONTH));
		String month = String.format(Locale.US, "%02d", c.get(Calendar.MONTH));
		String year;

		// Both strings come from a Locale.US format, so this branch only falls through if parsing
		// fails. The fallback then rebuilds every field from a Locale.US calendar.
		if (isInteger(dayNum) && isInteger(month)) {
			year = Integer.toString(c.get(Calendar.YEAR));
			// The entry key is year, then the zero-based Calendar.MONTH padded to two digits, then
			// the day. Month index 2 on day 5 gives "…0205". Every save uses this key, so changing
			// the format leaves older rows unmatched.
			nome = year + month + dayNum;
		} else {
			// Se giorno o mese non sono numerici si usa il calendario US
			c = Calendar.getInstance(Locale.US);
			monthLabel = monthName(c.get(Calendar.MONTH));
			weekday = weekdayName(c.get(Calendar.DAY_OF_WEEK));
			dayNum = String.format(Locale.US, "%02d", c.get(Calendar.DAY_OF_MONTH));
			month = String.format(Locale.US, "%02d", c.get(Calendar.MONTH));
			year = Integer.toString(c.get(Calendar.YEAR));
			nome = year + month + dayNum;
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String font = prefs.getString("font", "");

		Typeface typeFace = Typeface.createFromAsset(getAssets(), "font/" + font);
		TextView tv = (TextView) findViewById(R.id.textView1);
		tv.setTypeface(typeFace);
		String fullDate = String.format("%s, %s %s %s", weekday, dayNum, monthLabel, year);
		tv.setText(fullDate);

		Button button = (Button) findViewById(R.id.button2);
		button.setTypeface(typeFace);

		EditText edit = (EditText) findViewById(R.id.editText1);
		edit.setTypeface(typeFace);

		ImageView imgView = (ImageView) findViewById(R.id.imgView);

		// The activity
		mContext = this;

		diaryDatabase = new DiaryDao(this);
		diaryDatabase.open();
		Cursor queryResult = diaryDatabase.queryDiaryEntry(nome);

		if (queryResult.moveToFirst()) {
			edit.setText(queryResult.getString(queryResult.getColumnIndex("testo1")));
			if (queryResult.getString(queryResult.getColumnIndex("immagine1")) != null) {
				Uri uri = Uri.fromFile(new File(queryResult.getString(queryResult.getColumnIndex("immagine1"))));
				try {
					imgView.setImageBitmap(loadScaledBitmap(uri));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// The stored path is kept so that saving without picking a new image does not drop it.
			photo[0] = queryResult.getString(queryResult.getColumnIndex("immagine1"));
		} else {
			// With no row for today, an entry is created from the still-empty arrays. Every later
			// save path only calls updateDiaryEntry.
			diaryDatabase.insertDiary(nome, weekday, entryTitle, photo, texts);
			notifyBackupChanged();
		}
		queryResult.close();
		// The helper is closed after the read. Each save then opens a fresh DiaryDao.
		diaryDatabase.dbHelper.close();
	}

	/**
	 * Seleziona una immagine da allegare alla scheda.
	 *
	 * @param v
	 */
	public void carica(View v) {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 1 is the one handled in onActivityResult.
		startActivityForResult(photoPickerIntent, 1);
	}

	/**
	 * Al ritorno dal selezionatore di immagini carica l'immagine scelta nella
	 * scheda.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		switch (requestCode) {
		case 1:
			// A cancelled pick leaves photo[0] unchanged.
			if (resultCode == RESULT_OK && imageReturnedIntent != null) {
				Uri selectedImage = imageReturnedIntent.getData();
				Cursor cursor = null;
				String filePath = null;
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				if (selectedImage != null) {
					cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				}

				if (cursor != null) {
					cursor.moveToFirst();
				}

				if (cursor != null) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					filePath = cursor.getString(columnIndex);
				}

				if (cursor != null) {
					cursor.close();
				}

				ImageView imgView = (ImageView) findViewById(R.id.imgView);

				try {
					// The preview decodes from the content Uri, not from filePath.
					Bitmap myimage = loadScaledBitmap(selectedImage);
					imgView.setImageBitmap(myimage);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// This is null when the Uri or the cursor was missing, even if the preview above
				// showed the image.
				photo[0] = filePath;
			}
		}
	}

	/**
	 * Salva le informazioni del giorno e avvia la schermata Diario.
	 *
	 * @param v
	 */
	public void diario(View v) {
		EditText r = (EditText) findViewById(R.id.editText1);

		if (r.getText() != null) {
			texts[0] = r.getText().toString();
		} else {
			texts[0] = "";
		}
		// A new DAO is needed because onCreate closed the previous helper.
		diaryDatabase = new DiaryDao(mContext);
		diaryDatabase.open();
		diaryDatabase.updateDiaryEntry(nome, weekday, photo, texts);
		diaryDatabase.dbHelper.close();
		notifyBackupChanged();

		Intent i = new Intent(this, Diario.class);
		i.putExtra("PREMIUM", premium);
		startActivity(i);
		// finish() removes this screen, so back from Diario does not return here.
		finish();
	}

	/**
	 * Rimuove l'immagine associata alla scheda.
	 */
	public void rimuovi(View v) {
		ImageView imgView = (ImageView) findViewById(R.id.imgView);
		imgView.setImageBitmap(BitmapFactory.decodeFile(null));
		// An empty string is stored here, not null.
		photo[0] = "";
	}

	/**
	 * Salva le informazioni del giorno.
	 */
	public void salva(View v) {
		EditText r = (EditText) findViewById(R.id.editText1);

		if (r.getText() != null) {
			texts[0] = r.getText().toString();
		} else {
			texts[0] = "";
		}
		diaryDatabase = new DiaryDao(mContext);
		diaryDatabase.open();
		diaryDatabase.updateDiaryEntry(nome, weekday, photo, texts);
		diaryDatabase.dbHelper.close();
		notifyBackupChanged();

		Toast.makeText(mContext, getResources().getString(R.string.salvate), Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Crea il menu della activity. Aggiorna le azioni presenti nella barra.
	 *
	 * @param menu Menu
	 * @return <code>true</code> se il menu viene gonfiato correttamente.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Azioni
		getMenuInflater().inflate(R.menu.menu_diario, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		// Display item selection
		switch (item.getItemId()) {
		case R.id.achieve:
			i = new Intent(this, Achievement.class);
			i.putExtra("PREMIUM", premium);
			startActivity(i);
			break;
		case R.id.chgpwd:
			i = new Intent(this, Chgpwd.class);
			i.putExtra("PREMIUM", premium);
			startActivity(i);
			break;
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * Restituisce il nome del mese.
	 *
	 * @param mese int numero identificativo del mese.
	 * @return String
	 */
	private static String monthName(int mese) {
		DateFormatSymbols dfs = new DateFormatSymbols();
		String[] months = dfs.getMonths();
		// mese is Calendar.MONTH, 0 to 11, which matches the order of getMonths().
		return months[mese];
	}

	/**
	 * Restituisce il nome del giorno della settimana.
	 *
	 * @param giorno int.
	 * @return String
	 */
	private static String weekdayName(int giorno) {
		DateFormatSymbols dfs = new DateFormatSymbols();
		String[] weekDays = dfs.getWeekdays();
		// getWeekdays() is indexed by Calendar.DAY_OF_WEEK, 1 to 7, and index 0 goes unused.
		return weekDays[giorno];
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
	public void onBackPressed() {
		// Back saves like salva, without the toast.
		EditText r = (EditText) findViewById(R.id.editText1);

		if (r.getText() != null) {
			texts[0] = r.getText().toString();
		} else {
			texts[0] = "";
		}
		diaryDatabase = new DiaryDao(mContext);
		diaryDatabase.open();
		diaryDatabase.updateDiaryEntry(nome, weekday, photo, texts);
		diaryDatabase.dbHelper.close();
		notifyBackupChanged();

		finish();
	}

	/**
	 * Carica la foto indicata dall'Uri, ridotta di dimensioni.
	 *
	 * @param selectedImage Uri
	 * @throws IOException
	 */
	private Bitmap loadScaledBitmap(Uri selectedImage) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();

		// Decodifica i bound (ad es. larghezza e altezza) della bitmap
		// specificata
		opts.inJustDecodeBounds = true;
		// This pass only fills outWidth and outHeight and returns no bitmap. It reads through the
		// stream, so the real decode below opens a new one.
		InputStream bounds = getContentResolver().openInputStream(selectedImage);
		BitmapFactory.decodeStream(bounds, null, opts);
		bounds.close();

		// Dimezza le misure finche' entrambe restano almeno 100 pixel,
		// raddoppiando ogni volta il fattore di campionamento.
		int samplingRate = 1;
		int w = opts.outWidth;
		int h = opts.outHeight;
		// Worked example: a 1000x800 image halves to 500x400, 250x200 and 125x100, giving a rate
		// of 8. At the next halving the width is 62, so the loop stops. An image with either side
		// below 200 keeps a rate of 1.
		while (((w /= 2) >= 100) && ((h /= 2) >= 100)) {
			samplingRate *= 2;
		}

		// Decodifica di una immagine con riduzione del campionamento delle
		// dimensioni attuali. Ciò migliora l'efficienza della memoria.
		BitmapFactory.Options scaledOpts = new BitmapFactory.Options();
		scaledOpts.inSampleSize = samplingRate;
		InputStream pixels = getContentResolver().openInputStream(selectedImage);
		Bitmap scaled = BitmapFactory.decodeStream(pixels, null, scaledOpts);
		pixels.close();
		return scaled;
	}

	private void notifyBackupChanged() {
		BackupManager bkpMng = new BackupManager(this);
		bkpMng.dataChanged();
	}

}
