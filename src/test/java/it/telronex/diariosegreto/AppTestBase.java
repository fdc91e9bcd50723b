package it.telronex.diariosegreto;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.android.vending.billing.BillingService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Starts the app as its launcher does and drives its screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static final Context context = RuntimeEnvironment.getApplication();

	/** An installed app is signed: the login screen logs its certificate's hash. */
	@Before
	public void signTheApp() {
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] { new Signature("0123456789abcdef") };
	}

	@After
	public void forgetPurchases() {
		BillingService.clear();
	}

	/** Launches the manifest's launcher activity and lets it hear back from TestPremium. */
	static DiarioSegreto launch() {
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull(launcher);
		DiarioSegreto login = Robolectric.buildActivity(DiarioSegreto.class, launcher).setup().get();
		answer(login);
		return login;
	}

	/** Starts the activity that parent started last, and hands its result back when it asked for one. */
	static Activity answer(Activity parent) {
		ShadowActivity.IntentForResult started = nextForResult(parent);
		assertNotNull("nothing started", started);
		Activity child = start(started.intent);
		idle();
		if (started.requestCode >= 0 && child.isFinishing()) {
			ShadowActivity childShadow = shadowOf(child);
			shadowOf(parent).receiveResult(started.intent, childShadow.getResultCode(), childShadow.getResultIntent());
		}
		return child;
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next activity parent started, without starting it. */
	static Intent next(Activity parent) {
		ShadowActivity.IntentForResult started = nextForResult(parent);
		return started == null ? null : started.intent;
	}

	/** Robolectric keeps every start in two lists: both are taken from together. */
	static ShadowActivity.IntentForResult nextForResult(Activity parent) {
		shadowOf(parent).getNextStartedActivity();
		return shadowOf(parent).getNextStartedActivityForResult();
	}

	static void idle() {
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
		return (MenuDiario) start(next(signUp));
	}
}
