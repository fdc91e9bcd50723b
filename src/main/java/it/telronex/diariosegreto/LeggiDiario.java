/*
 * Shows saved diary pages one per swipeable screen and lets the user edit the current page, open
 * its photo or share it. onCreate copies every diary row from DiaryDao into static parallel
 * arrays, sets pageCount, and only then attaches the pager, whose adapter makes one
 * PlaceholderFragment per page. Each fragment reads its own row from those arrays by its 1-based
 * section number. The button handlers update, vedifoto and share read the same arrays at the
 * pager's current position. The Google API client connects in onCreate, disconnects in onStop, and
 * reconnects after a successful resolution result with request code 9000.
 */
package it.telronex.diariosegreto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.a.Permission;
import com.b.a.a.SimpleFacebook;
import com.b.a.a.SimpleFacebookConfiguration;
import com.b.a.a.a.PublishAction;
import com.b.a.a.b.Story;
import com.b.a.a.c.OnActionListener;
import com.b.a.a.c.OnLoginListener;
import com.b.a.a.c.OnPublishListener;
import com.facebook.model.GraphObject;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.LifecycleActivity;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.plus.PlusShare;
import it.telronex.database.DiaryDao;
import it.telronex.database.UserDao;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormatSymbols;

/**
 * Receives its own Google API connection callbacks, so onConnectionFailed can start a resolution
 * and onActivityResult can reconnect; onConnected and onConnectionSuspended do nothing.
 */
public class LeggiDiario extends FragmentActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private static final String TAG = "ExampleActivity";

	/**
	 * Indexes the default locale's month list from zero, so 0 gives the first month, and an index
	 * outside the list throws ArrayIndexOutOfBoundsException; callers pass the two-digit month
	 * parsed from a date string unchanged.
	 */
	public static String getMonthName(int month) {
		return new DateFormatSymbols().getMonths()[month];
	}

	LeggiDiario.SectionsPagerAdapter pagerAdapter;
	ViewPager viewPager;
	private int pageCount;
	/**
	 * Parallel per-row arrays: one index holds the date, text, weekday, image path and second text
	 * of a single diary row. They are static so the static PlaceholderFragment can read them, and
	 * each has room for 50000 rows.
	 */
	private static String[] dataDays = new String[50000];
	private static String[] dati = new String[50000];
	private static String[] giorni = new String[50000];
	private static String[] images = new String[50000];
	private static String[] testi = new String[50000];
	@SuppressLint("StaticFieldLeak")
	private static Context mContext;
	private Activity activity;
	private String userName;
	ClipboardManager clipboard;
	// Shared Preferences
	static SharedPreferences preferences;

	/**
	 * Network state sampled once in onCreate; share trusts this value without checking the network
	 * again.
	 */
	boolean connected;
	private GoogleApiClient apiClient;
	private SimpleFacebook facebookSession;
	/**
	 * Every publish outcome replaces the clipboard with an empty clip, clearing the page text that
	 * onLogin copied there; it relies on clipboard having been assigned in onLogin first.
	 */
	OnPublishListener publishListener = new OnPublishListener() {
		@Override
		public final void onComplete(Object result) {
			String publishedContentId = (String) result;
			ClipData clipData = ClipData.newPlainText("messaggio", "");
			clipboard.setPrimaryClip(clipData);
			Log.i(TAG, "Published successfully. id = " + publishedContentId);
		}

		@Override
		public final void onException(Throwable t) {
			ClipData clipData = ClipData.newPlainText("messaggio", "");
			clipboard.setPrimaryClip(clipData);
			Log.i(TAG, "errore = " + t);
		}

		@Override
		public final void onFail(String id) {
			ClipData clipData = ClipData.newPlainText("messaggio", "");
			clipboard.setPrimaryClip(clipData);
			Log.i(TAG, "Published successfully. id = " + id);
		}
	};
	/**
	 * Sorted by type in onCreate into the read and publish lists of the Facebook configuration.
	 */
	Permission[] permissions = new Permission[]{
			Permission.USER_PHOTOS,
			Permission.EMAIL,
			Permission.PUBLISH_ACTION 
	};
	/**
	 * Taken from the PREMIUM extra; when true, update opens the editor without using edit credits,
	 * and the flag is forwarded to every screen started from here.
	 */
	boolean premium = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;

		// check internet connection
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when no network exists, so the null test must come
		// before isConnectedOrConnecting.
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		connected = activeNetwork != null &&
				activeNetwork.isConnectedOrConnecting();

		GoogleApiClient.Builder builder =
				new GoogleApiClient.Builder(this);
		Preconditions.checkArgument(true, "clientId must be non-negative");
		builder.connectionFailedListener = this;
		builder.clientId = 0;
		builder.lifecycleActivity = new LifecycleActivity(this);
		// Builds a sign-in client with this activity as failure listener; connect is asynchronous,
		// and failures arrive later in onConnectionFailed.
		apiClient = builder.addApi(Auth.GOOGLE_SIGN_IN_API).build();

		if (!apiClient.isConnected()) {
			apiClient.connect();
		}

		// Facebook
		SimpleFacebookConfiguration.Builder configurationBuilder =
				new SimpleFacebookConfiguration.Builder();

		configurationBuilder.mAppId =
				activity.getResources().getString(R.string.facebook_app_id);
		configurationBuilder.namespace = "diariosegreto";
		// Each permission goes into the list of its type.
		for (Permission perm : permissions) {
			switch (perm.type) {
				case READ:
					configurationBuilder.readPermissions.add(perm.mValue);
					break;
				case PUBLISH:
					configurationBuilder.publishPermissions.add(perm.mValue);
					break;
				// A permission of any other type goes into neither list.
				default:
					break;
			}
		}

		SimpleFacebookConfiguration configuration =
				configurationBuilder.build();
		// Installed before onResume calls SimpleFacebook.getInstance and before share starts a
		// login.
		SimpleFacebook.setConfiguration(configuration);

		int posizione;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			premium = bundle.getBoolean("PREMIUM");
			// The data extra is a 1-based page number, so 1 opens index 0; without any extras the
			// first page is shown.
			posizione = bundle.getInt("data") - 1;
		} else {
			posizione = 0;
		}

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		mContext = this;

		DiaryDao diaryDao = new DiaryDao(this);
		diaryDao.open();

		Cursor cursor = diaryDao.queryAllDiary();

		if (cursor != null && cursor.getCount() > 0) {
			// Rows are copied in cursor order, so pager position i shows the i-th row of
			// queryAllDiary; pageCount tracks riga, e.g. 3 rows give pageCount 3 and positions 0
			// to 2.
			int riga = 0;
			while (cursor.moveToNext()) {
				dataDays[riga] = cursor.getString(cursor.getColumnIndex("data"));
				dati[riga] = cursor.getString(cursor.getColumnIndex("dati"));
				giorni[riga] = cursor.getString(cursor.getColumnIndex("giorno"));
				images[riga] = cursor.getString(cursor.getColumnIndex("immagine1"));
				testi[riga] = cursor.getString(cursor.getColumnIndex("testo1"));
				riga++;
				pageCount = riga;
			}

			if (riga == 0) {
				finish();
			}
		}

		// The cursor and database helper are closed before the UI is built, because the arrays
		// already hold the strings.
		if (cursor != null) {
			cursor.close();
		}
		diaryDao.dbHelper.close();

		setContentView(R.layout.leggidiario);

		// Created only after pageCount and the arrays are filled, since getCount and every
		// fragment read them.
		pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		// false skips the scroll animation when jumping straight to the requested page.
		viewPager.setCurrentItem(posizione, false);

	}

	@Override
	protected void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the Facebook session on each return to the foreground, after onCreate has set
		// the configuration.
		facebookSession = SimpleFacebook.getInstance(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (apiClient != null) {
			// Pairs with the connect call made in onCreate.
			apiClient.disconnect();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu
		getMenuInflater().inflate(R.menu.menu_diario, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		Intent intentRegistrazione;

		switch (id) {
			// Both menu screens receive the premium flag so they keep the same status.
			case R.id.achieve:
				intentRegistrazione =
						new Intent(this, Achievement.class);
				intentRegistrazione.putExtra("PREMIUM", premium);
				startActivity(intentRegistrazione);
				break;
			case R.id.chgpwd:
				intentRegistrazione =
						new Intent(this, Chgpwd.class);
				intentRegistrazione.putExtra("PREMIUM", premium);
				startActivity(intentRegistrazione);
				break;
			// The up button closes this screen the same way back does.
			case android.R.id.home:
				finish();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Maps pager positions to fragments: position p becomes section number p + 1, which the
	 * fragment turns back into array index p.
	 */
	public final class SectionsPagerAdapter extends FragmentPagerAdapter {

		SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {
			Fragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(PlaceholderFragment.ARG_SECTION_NUMBER, position + 1);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public final int getCount() {
			// Set in onCreate before the adapter exists; with no diary rows it stays 0 and the
			// pager shows nothing.
			return pageCount;
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			// The title is the localized page word plus the 1-based number, e.g. position 0 ends
			// in 1.
			return getResources().getString(R.string.pagina) + " " + (position + 1);
		}
	}


	@Override
	public final void onConnected(Bundle connectionHint) {
	}

	@Override
	public final void onConnectionSuspended(int cause) {
	}

	/**
	 * Static, so it keeps no reference to an activity instance and takes all data from the static
	 * arrays, preferences and mContext.
	 */
	@SuppressLint("NewApi")
	public static final class PlaceholderFragment extends Fragment {

		/**
		 * The fragment argument representing the section number for a
		 * fragment.
		 */
		public static final String ARG_SECTION_NUMBER = "section_number";

		public PlaceholderFragment() {
		}

		@Override
		public final View onCreateView(LayoutInflater inflater,
		                               ViewGroup container, Bundle savedInstanceState) {

			View rootView =
					inflater.inflate(R.layout.fragment_leggi_diario_dummy, container, false);
			if (rootView == null) {
				return null;
			}

			TextView textView = (TextView) rootView.findViewById(R.id.section_label);
			ImageButton miaImmagine = (ImageButton) rootView.findViewById(R.id.imageButton1);

			int num =
					getArguments().getInt(ARG_SECTION_NUMBER);
			int index = num - 1;
			// The date string is read as year in characters 0-3, month in 4-5 and day from 6 on;
			// for example 20170305 gives anno 2017, mese 03 and giorno 05, and the parsed 3
			// becomes the month index.
			String anno = dataDays[index].substring(0, 4);
			String mese = dataDays[index].substring(4, 6);
			String giorno = dataDays[index].substring(6);

			mese = getMonthName(Integer.parseInt(mese));

			// The font preference names a file under the font asset folder; createFromAsset throws
			// if that asset does not exist.
			String myfont = preferences.getString("font", "");
			Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
					"font/" + myfont);

			// With no image path the button keeps its layout image and is made not clickable.
			if (images[index] != null) {
				try {
					Uri imageUri =
							Uri.fromFile(new File(images[index]));

					// Decode image size
					BitmapFactory.Options o = new BitmapFactory.Options();
					// First pass reads only the dimensions, so no pixel memory is allocated.
					o.inJustDecodeBounds = true;
					InputStream bounds = mContext.getContentResolver().openInputStream(imageUri);
					BitmapFactory.decodeStream(bounds, null, o);
					// Closed and reopened below because the bounds pass has already consumed this
					// stream.
					bounds.close();

					final int REQUIRED_SIZE = 100;
					int width_tmp = o.outWidth
							, height_tmp = o.outHeight;
					int scale = 1;
					// Halves while both halved sides stay at least 100, giving a power-of-two
					// sample size; e.g. 1000x800 goes to 500x400, 250x200 and 125x100, then stops
					// since 62x50 is too small, so scale is 8.
					while (true) {
						if (width_tmp / 2 < REQUIRED_SIZE
								|| height_tmp / 2 < REQUIRED_SIZE) {
							break;
						}
						width_tmp /= 2;
						height_tmp /= 2;
						scale *= 2;
					}

					// Decode with inSampleSize
					BitmapFactory.Options o2 = new BitmapFactory.Options();
					o2.inSampleSize = scale;
					InputStream pixels = mContext.getContentResolver().openInputStream(imageUri);
					Bitmap bitmap = BitmapFactory.decodeStream(pixels, null, o2);
					pixels.close();

					miaImmagine.setImageBitmap(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				miaImmagine.setClickable(false);
			}

			String giornoSettimana = giorni[index];
			textView.setText(String.format("%s, %s %s %s",
					giornoSettimana, giorno, mese, anno));
			textView.setTypeface(tf);

			TextView textView2 = (TextView) rootView.findViewById(R.id.dati);
			textView2.setText(dati[index]);
			textView2.setTypeface(tf);
			// Lets this view scroll when dati is longer than the space it has.
			textView2.setMovementMethod(new ScrollingMovementMethod());
			TextView textView3 = (TextView) rootView.findViewById(R.id.textView1);
			textView3.setText(testi[index]);
			textView3.setTypeface(tf);

			return rootView;
		}


	}

	/**
	 * Opens the editor for the current page. Premium users go straight there; others confirm in a
	 * dialog when their editnr credit count is above 0, and that count is passed as EDITNR; with
	 * no credits PremiumUpdate opens instead. This method reads editnr but never writes it.
	 */
	public void update(View view) {
		// final so the OK listener can use it; it indexes the same arrays the fragments display.
		final int posizione = viewPager.getCurrentItem();
		Intent intentModifica;
		if (premium) {
			intentModifica =
					new Intent(this, EditDiario.class);
			intentModifica.putExtra("PREMIUM", premium);
			intentModifica.putExtra("DATA", dataDays[posizione]);
			intentModifica.putExtra("DAY", giorni[posizione]);
			startActivity(intentModifica);
		} else {
			if (preferences.getInt("editnr", 0) > 0) {
				final Dialog dialog = new Dialog(this);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.editpage);
				dialog.setCancelable(true);

				String myfont = preferences.getString("font", "");
				Typeface tf;
				tf = Typeface.createFromAsset(getAssets(),
						"font/" + myfont);

				// ask whether to use an edit credit
				TextView tv = (TextView) dialog.findViewById(R.id.dapagina);
				String vedi = getResources().getString(R.string.use_edit_credit);
				int cred = preferences.getInt("editnr", 0);
				// The prompt ends with the current credit count, e.g. 2 credits gives the prompt
				// text followed by (2)?.
				tv.setText(vedi + '(' + cred + ")?");
				tv.setTypeface(tf);

				Button btnOk = (Button) dialog
						.findViewById(R.id.ok);
				btnOk.setTypeface(tf);
				// if ok button is clicked, open the editor and close the custom dialog
				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						Intent intentModifica = new Intent(mContext, EditDiario.class);
						intentModifica.putExtra("PREMIUM", premium);
						intentModifica.putExtra("DATA", dataDays[posizione]);
						intentModifica.putExtra("DAY", giorni[posizione]);
						intentModifica.putExtra("EDITNR", preferences.getInt("editnr", 0));
						startActivity(intentModifica);
						dialog.dismiss();
					}
				});

				dialog.show();
			} else {
				Intent intentPremium =
						new Intent(this, PremiumUpdate.class);
				startActivity(intentPremium);
			}
		}
	}

	/**
	 * Builds a file URI from the stored path of the current page and lets any image viewer open
	 * it.
	 */
	public void vedifoto(View view) {
		int posizione = viewPager.getCurrentItem();

		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + images[posizione]), "image/*");
		startActivity(intent);
	}

	/**
	 * Shows only a toast when onCreate found no network; otherwise it loads the user name and
	 * shows a dialog whose two buttons share the current page.
	 */
	public void share(View view) {

		if (!connected) {
			Toast.makeText(mContext, getString(R.string.noconnection), Toast.LENGTH_SHORT).show();
		} else {
			// custom dialog
			final Dialog dialog = new Dialog(this);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.share);
			dialog.setCancelable(true);

			String myfont = preferences.getString("font", "");
			if (myfont.equals(""))
				myfont = "Gabrielle.ttf";
			Typeface tf;
			tf = Typeface.createFromAsset(getAssets(),
					"font/" + myfont);

			TextView tv = (TextView) dialog.findViewById(R.id.dapagina);
			tv.setTypeface(tf);

			Button btnGoogle = (Button) dialog
					.findViewById(R.id.g);
			Button btnFacebook = (Button) dialog
					.findViewById(R.id.fb);

			// open database
			UserDao userDao = new UserDao(this);
			userDao.open();

			Cursor cursor = userDao.queryUsers();

			// With several user rows the loop leaves the last row's name in userName, which later
			// becomes the Facebook story title.
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					userName = cursor.getString(cursor.getColumnIndex("utente"));
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			userDao.dbHelper.close();
			// if button is clicked, close the custom dialog
			btnGoogle.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					// Stays true unless the deep-link check below finds an empty ID or one
					// containing a space.
					boolean validDeepLink = true;

					if (!isGooglePlusInstalled()) {

						Toast.makeText(mContext, getString(R.string.Installg), Toast.LENGTH_SHORT).show();
						dialog.cancel();
					} else  {
						int posizione = viewPager.getCurrentItem();
						String anno = dataDays[posizione].substring(0, 4);
						String mese = dataDays[posizione].substring(4, 6);
						String giorno = dataDays[posizione].substring(6);

						mese = getMonthName(Integer.parseInt(mese));

						// Launch the Google+ share dialog
						PlusShare.Builder share =
								new PlusShare.Builder(activity);
						share.intent.setType("text/plain");

						Spanned spanned;
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
							spanned = Html.fromHtml("<b>" + giorni[posizione] + ", " + giorno + " " +
									mese + " " + anno + "<b>", Html.FROM_HTML_MODE_LEGACY);
						} else {
							//noinspection deprecation
							spanned = Html.fromHtml("<b>" + giorni[posizione] + ", " + giorno + " " +
									mese + " " + anno + "<b>");
						}

						// Both branches set the same link fields; with an image the text only
						// gains two extra line separators, and the image itself is not attached.
						if (images[posizione] != null) {
							share.setText(spanned + System.getProperty("line.separator") + System.getProperty("line.separator") +
									dati[posizione] + System.getProperty("line.separator") + System.getProperty("line.separator"));
							share.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.example.diariosegreto"));
							share.setContentDeepLinkId("https://play.google.com/store/apps/details?id=com.example.diariosegreto");
						} else {
							share.setText(spanned + System.getProperty("line.separator") + System.getProperty("line.separator") +
									dati[posizione]);
							share.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.example.diariosegreto"));
							share.setContentDeepLinkId("https://play.google.com/store/apps/details?id=com.example.diariosegreto");
						}

						// Validate the share intent and route it to Google+
						boolean multipleStreams = share.streams != null && share.streams.size() > 1;
						boolean sendMultiple = "android.intent.action.SEND_MULTIPLE".equals(share.intent.getAction());
						boolean interactivePost = share.intent.getBooleanExtra(
								"com.google.android.apps.plus.GOOGLE_INTERACTIVE_POST", false);
						Preconditions.checkState(!multipleStreams || !interactivePost,
								"Call-to-action buttons are only available for URLs.");
						Preconditions.checkState(!interactivePost
								|| share.intent.hasExtra("com.google.android.apps.plus.CONTENT_URL"),
								"The content URL is required for interactive posts.");
						Preconditions.checkState(!interactivePost
								|| share.intent.hasExtra("com.google.android.apps.plus.CONTENT_URL")
								|| share.intent.hasExtra("com.google.android.apps.plus.CONTENT_DEEP_LINK_ID"),
								"Must set content URL or content deep-link ID to use a call-to-action button.");
						// The deep-link ID set above is non-empty and contains no spaces, so this
						// check passes.
						if (share.intent.hasExtra("com.google.android.apps.plus.CONTENT_DEEP_LINK_ID")) {
							String deepLinkId = share.intent.getStringExtra("com.google.android.apps.plus.CONTENT_DEEP_LINK_ID");
							if (TextUtils.isEmpty(deepLinkId)) {
								Log.e("GooglePlusPlatform", "The provided deep-link ID is empty.");
								validDeepLink = false;
							} else if (deepLinkId.contains(" ")) {
								Log.e("GooglePlusPlatform", "Spaces are not allowed in deep-link IDs.");
								validDeepLink = false;
							}
							Preconditions.checkState(validDeepLink,
									"The specified deep-link ID was malformed.");
						}
						// Matches the action to the stream count: one or none forces SEND with at
						// most the first stream, more than one forces SEND_MULTIPLE with the whole
						// list.
						if (!multipleStreams && sendMultiple) {
							share.intent.setAction("android.intent.action.SEND");
							if (share.streams != null && !share.streams.isEmpty()) {
								share.intent.putExtra("android.intent.extra.STREAM", share.streams.get(0));
							} else {
								share.intent.removeExtra("android.intent.extra.STREAM");
							}
							share.streams = null;
						}
						if (multipleStreams && !sendMultiple) {
							share.intent.setAction("android.intent.action.SEND_MULTIPLE");
							if (share.streams != null && !share.streams.isEmpty()) {
								share.intent.putParcelableArrayListExtra("android.intent.extra.STREAM", share.streams);
							} else {
								share.intent.removeExtra("android.intent.extra.STREAM");
							}
						}
						// An internal share action goes to the Play services package as it is; an
						// intent without a stream extra becomes the Play services share action;
						// one with a stream goes to the Google+ app package.
						Intent shareIntent;
						if ("com.google.android.gms.plus.action.SHARE_INTERNAL_GOOGLE".equals(share.intent.getAction())) {
							share.intent.setPackage("com.google.android.gms");
							shareIntent = share.intent;
						} else if (!share.intent.hasExtra("android.intent.extra.STREAM")) {
							share.intent.setAction("com.google.android.gms.plus.action.SHARE_GOOGLE");
							share.intent.setPackage("com.google.android.gms");
							shareIntent = share.intent;
						} else {
							share.intent.setPackage("com.google.android.apps.plus");
							shareIntent = share.intent;
						}
						startActivityForResult(shareIntent, 0);

						dialog.cancel();
					}
				}
			});

			// if button is clicked, close the custom dialog
			btnFacebook.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					// The login result goes to facebookShareListener, which does the actual
					// sharing, while the dialog closes at once.
					SimpleFacebook.login(facebookShareListener);
					dialog.cancel();
				}
			});


			// now that the dialog is set up, it's time to show it
			dialog.show();
		}

	}

	/**
	 * Runs after a successful Facebook login: it copies the page's date line and text to the
	 * clipboard, asks the user to paste it, creates a diary_page object for the user and, once
	 * that exists, publishes a Write story about it.
	 */
	OnLoginListener facebookShareListener = new OnLoginListener() {
		@Override
		public final void onLogin() {
			final int posizione = viewPager.getCurrentItem();
			String anno = dataDays[posizione].substring(0, 4);
			String mese = dataDays[posizione].substring(4, 6);
			String giorno = dataDays[posizione].substring(6);

			mese = getMonthName(Integer.parseInt(mese));

			String linkCaption = String.format("%s, %s %s %s",
					giorni[posizione], giorno, mese, anno);
			// clipboard is first assigned here, so publishListener can clear it only after a login
			// has happened.
			clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			String s = linkCaption + System.getProperty("line.separator")
					+ System.getProperty("line.separator") +
					dati[posizione];
			ClipData clip = ClipData.newPlainText("messaggio", s);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(mContext, getString(R.string.pastetofacebook), Toast.LENGTH_LONG).show();

			Story.StoryObject.Builder linkBuilder = new Story.StoryObject.Builder();
			linkBuilder
					.url = "https://play.google.com/store/apps/details?id=com.example.diariosegreto";
			linkBuilder
					.type = "diary_page";
			linkBuilder
					.title = userName + " - " + getResources().getString(R.string.app_name);
			linkBuilder
					.image = "http://images.example/images/icona_diario_200x200_220x220.png";
			// data is created on demand so the caption can be stored as its text property.
			if (linkBuilder.data == null) {
				linkBuilder.data = GraphObject.Factory.create();
			}
			linkBuilder.data.setProperty("text",
					linkCaption);

			// final so the create callback can wrap this object in the story.
			final Story.StoryObject link = new Story.StoryObject(linkBuilder);

			SimpleFacebook.getInstance();
			SimpleFacebook.create("me", link, new OnActionListener() {
				@Override
				public final void onFail(String id) {

				}

				@Override
				public final void onComplete(Object result) {
					Story.StoryAction.Builder builder =
							new Story.StoryAction.Builder();

					builder.action = "Write";
					Story.StoryAction action = new Story.StoryAction(builder);

					Story.Builder storyBuilder =
							new Story.Builder();

					storyBuilder.object = link;
					storyBuilder.action = action;

					Story story =
							new Story(storyBuilder);

					// Publishing starts only inside onComplete, after the object exists, because
					// the story refers to it.
					PublishAction publishTask = new PublishAction(SimpleFacebook.instance);
					publishTask.story = story;
					publishTask.onPublishListener = publishListener;
					publishTask.execute();
				}

				@Override
				public final void onException(Throwable t) {

				}
			});
			// Logged as soon as the create request is sent, before its result arrives.
			Log.i(TAG, "Logged in");
		}

		@Override
		public final void onFail(String id) {
		}

		@Override
		public final void onNotAcceptingPermissions(Permission.Type error) {
			Log.w(TAG, String.format("You didn't accept %s permissions", error.name()));
		}

		@Override
		public final void onException(Throwable t) {
		}
	};

	// Try to resolve a failed connection
	@Override
	public final void onConnectionFailed(ConnectionResult connectionResult) {
		boolean resolving =
				false;
		// Only a failure that has a resolution starts its intent, with request code 9000, and
		// onActivityResult reconnects on RESULT_OK; other failures are ignored. If the intent
		// cannot be sent, connect is called again.
		if (connectionResult.hasResolution()) {
			try {
				resolving = connectionResult.hasResolution();
				if (resolving) {
					startIntentSenderForResult(connectionResult.getResolution().getIntentSender(),
							9000,
							null,
							0,
							0,
							0);
				}
			} catch (IntentSender.SendIntentException e) {
				// retry the connection
				apiClient.connect();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the activity directly instead of stepping through pager positions.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode,
	                                int resultCode,
	                                Intent data) {
		// Only a successful 9000 result reconnects. Every other result, including the share
		// request code 0, is passed to SimpleFacebook.onActivityResult and to super.
		if (requestCode == 9000 &&
				resultCode == RESULT_OK) {
			apiClient.connect();
		} else {
			SimpleFacebook.onActivityResult(
					requestCode, resultCode, data);
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Detects the Google+ app by package name; getApplicationInfo throws NameNotFoundException
	 * when it is absent, which turns into false.
	 */
	public final boolean isGooglePlusInstalled() {

		try {
			getPackageManager().getApplicationInfo("com.google.android.apps.plus", 0);
			return true;
		} catch (PackageManager.NameNotFoundException ignored) {
		}

		return false;
	}
}
