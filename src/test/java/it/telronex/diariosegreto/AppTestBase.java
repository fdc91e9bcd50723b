/*
 * Base class for every Robolectric test. It gives the package a signature before each test and
 * clears billing and ads state after it. Its helpers launch the app, start whatever one activity
 * started, type, click, and read toasts, dialogs, preferences and database rows. Started intents
 * are taken from Robolectric's records in order, so each call to next or answer takes the oldest
 * start not yet taken. Seeding helpers write pages and the achievement start date straight into
 * storage, measured back from today, so tests can build runs and gaps.
 */
package it.telronex.diariosegreto;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.vending.billing.BillingService;
import com.google.android.gms.ads.InterstitialAd;

import it.telronex.database.DiaryDao;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the app as its launcher does and drives its screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Set again before each test; it is static so the static helpers can reach it.
	 */
	static Context context;

	/** An installed app is signed: the login screen logs its certificate's hash. */
	@Before
	public void signTheApp() {
		context = RuntimeEnvironment.getApplication();
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] { new Signature("0123456789abcdef") };
	}

	@After
	public void forgetWhatTestsRecorded() {
		// Static state that would otherwise carry over into the next test.
		BillingService.clear();
		InterstitialAd.filled = false;
	}

	/** Launches the manifest's launcher activity and lets it hear back from TestPremium. */
	static DiarioSegreto launch() {
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull(launcher);
		DiarioSegreto login = Robolectric.buildActivity(DiarioSegreto.class, launcher).setup().get();
		// The launcher screen must start something at once or answer fails; that start's result is
		// fed back to the login screen.
		answer(login);
		return login;
	}

	/** Starts the activity that parent started last, and hands its result back when it asked for one. */
	static Activity answer(Activity parent) {
		// Builds the child from the recorded intent and runs the looper. When the start asked for
		// a result and the child has finished, it passes the child's result code and intent back
		// to the parent.
		ShadowActivity.IntentForResult started = nextForResult(parent);
		assertNotNull("nothing started", started);
		Activity child = start(started.intent);
		idle();
		// A negative request code means a plain start with no result; a child that is still
		// running has no result to give.
		if (started.requestCode >= 0 && child.isFinishing()) {
			ShadowActivity childShadow = shadowOf(child);
			shadowOf(parent).receiveResult(started.intent, childShadow.getResultCode(), childShadow.getResultIntent());
		}
		return child;
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) {
		try {
			// The class comes from the intent's explicit component, so every intent passed here
			// must name one.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next activity parent started, without starting it. */
	static Intent next(Activity parent) {
		ShadowActivity.IntentForResult started = nextForResult(parent);
		// null once every recorded start has been taken.
		return started == null ? null : started.intent;
	}

	/** Robolectric keeps every start in two lists: both are taken from together. */
	static ShadowActivity.IntentForResult nextForResult(Activity parent) {
		// Each getter pops its own list, so popping both keeps them in step and the next call sees
		// the same start in each.
		shadowOf(parent).getNextStartedActivity();
		return shadowOf(parent).getNextStartedActivityForResult();
	}

	static void idle() {
		// Runs the tasks queued on the main looper, so posted work and click effects finish before
		// the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(int id) {
		return context.getString(id);
	}

	/** Signs up as a new user would and returns the menu that opens. */
	static MenuDiario signUp(String user, String password) {
		DiarioSegreto signUp = launch();
		type(signUp, R.id.utente, user);
		type(signUp, R.id.pwd1, password);
		type(signUp, R.id.pwd2, password);
		click(signUp, R.id.button1);
		// TestPremium's start was already taken by launch, so the menu is the next start after the
		// click.
		return (MenuDiario) start(next(signUp));
	}

	/** Clicks the view that shows the given text, as a user finds a button by its label. */
	static void clickText(Activity activity, int textId) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text(textId), View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			// findViewsWithText also matches on a case-insensitive substring, so the label is
			// compared exactly again.
			if (view instanceof Button && ((Button) view).getText().toString().equals(text(textId))) {
				view.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no button " + text(textId));
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void clickIn(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	/** The diary key of a day: year, zero-based month and day, as the app stores it. */
	static String key(Calendar day) {
		// MONTH stays zero-based and month and day are padded to two digits, so MONTH 0 and
		// DAY_OF_MONTH 7 add "00" and "07" after the year.
		return String.format(Locale.US, "%d%02d%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
	}

	static Calendar daysAgo(int days) {
		Calendar day = Calendar.getInstance();
		// Measured from the real clock, so keys change with the run day while the gaps between
		// them stay the same.
		day.add(Calendar.DAY_OF_MONTH, -days);
		return day;
	}

	/** Pages written on earlier days, each day from..to days ago. */
	static void writtenBefore(int from, int to) {
		DiaryDao diary = new DiaryDao(context).open();
		// Counts down from from to to inclusive, so writtenBefore(20, 12) writes nine pages and
		// writtenBefore(3, 3) writes one.
		for (int days = from; days >= to; days--) {
			// Every page has the same weekday text and empty five-slot arrays; only the key and
			// the text differ.
			diary.insertDiary(key(daysAgo(days)), "Monday", "page of " + days, new String[5], new String[5]);
		}
		diary.dbHelper.close();
	}

	/** Achievements counted from 20 days ago: a run of 9 written days, then a gap. */
	static void aNineDayRunThenAGap() {
		// Achievements count from 20 days ago, so the pages written 20 to 12 days ago form the run
		// and 11 to 1 days ago stay empty.
		prefs().putString("datastartachieve", key(daysAgo(20))).apply();
		writtenBefore(20, 12);
	}

	static SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context).edit();
	}

	static int pref(String name) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(name, 0);
	}

	static Cursor page(String key) {
		Cursor page = new DiaryDao(context).open().queryDiaryEntry(key);
		// Moved to the first row so column can read it at once; getCount tells whether the page
		// exists.
		page.moveToFirst();
		return page;
	}

	static String column(Cursor row, String name) {
		return row.getString(row.getColumnIndex(name));
	}

	/** Logs in with the password as a user does, through the ads gate when not premium. */
	static MenuDiario login(String password) {
		DiarioSegreto login = launch();
		type(login, R.id.pwd1, password);
		click(login, R.id.button2);
		// Peeks without taking: request code 2 is the ads gate, which is answered first, and the
		// menu comes next in either case.
		ShadowActivity.IntentForResult started = shadowOf(login).peekNextStartedActivityForResult();
		if (started.requestCode == 2) {
			answer(login);
		}
		return start(next(login));
	}
}
