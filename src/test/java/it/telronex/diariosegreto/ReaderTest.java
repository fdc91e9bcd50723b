/*
 * Checks the LeggiDiario reader on two pages that twoPages() writes straight into the database.
 * read() opens the reader from the menu and passes the Ads gate unless the menu is premium.
 * shownPage() reaches the fragment the ViewPager is on. The tests follow editing with and without
 * an "editnr" credit, the photo button's view intent, and sharing through Google+ and the
 * SimpleFacebook stub. Robolectric shadows take away the network or install a package.
 */
package it.telronex.diariosegreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.b.a.a.SimpleFacebook;

import it.telronex.database.DiaryDao;

import org.junit.Test;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/** Reading, editing from the reader, a page's photo and sharing a page. */
public class ReaderTest extends AppTestBase {

	/** Two pages: three days ago with a photo and a caption, and two days ago. */
	static MenuDiario twoPages(String password) {
		MenuDiario menu = signUp("anna", password);
		DiaryDao diary = new DiaryDao(context).open();
		// Only the first of the five photo slots is filled, with its caption. The day name
		// "Friday" is stored as given, and firstPageDate() expects that same name in the label.
		diary.insertDiary(key(daysAgo(3)), "Friday", "the first page",
				new String[] { "/sdcard/sea.png", null, null, null, null }, new String[] { "the sea", null, null, null, null });
		diary.insertDiary(key(daysAgo(2)), "Saturday", "the second page", new String[5], new String[5]);
		diary.dbHelper.close();
		return menu;
	}

	/** Opens the reader from the menu with the page-number field left empty. */
	static LeggiDiario read(MenuDiario menu) {
		click(menu, R.id.button2);
		clickIn(dialog(), R.id.ok);
		if (!menu.premium) {
			answer(menu); // the ads gate, request 2
		}
		return start(next(menu));
	}

	static View shownPage(LeggiDiario reader) {
		// FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<item id>". The
		// default item id equals the position, so this finds the page now shown.
		return reader.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + reader.viewPager.getCurrentItem()).getView();
	}

	static String shown(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	static String firstPageDate() {
		Calendar day = daysAgo(3);
		// Calendar.MONTH counts from 0, as the getMonths() array does, so the index needs no
		// shift. For example, day 7 in month index 0 gives "Friday, 07 ", then the first month
		// name of the default locale, then the year.
		return String.format("Friday, %02d %s %d", day.get(Calendar.DAY_OF_MONTH),
				new DateFormatSymbols().getMonths()[day.get(Calendar.MONTH)], day.get(Calendar.YEAR));
	}

	@Test
	public void anEmptyPageNumberOpensTheReaderAtTheFirstPage() {
		LeggiDiario reader = read(twoPages("pw1"));
		// An empty page number still loads both pages, and the first one is shown.
		assertEquals(2, reader.pagerAdapter.getCount());
		View page = shownPage(reader);
		assertEquals(firstPageDate(), shown(page, R.id.section_label));
		assertEquals("the first page", shown(page, R.id.dati));
		assertEquals("the sea", shown(page, R.id.textView1));
	}

	@Test
	public void anEditCreditIsOfferedAndSpentOnSave() {
		MenuDiario menu = twoPages("pw1");
		// One credit, which the save below must spend, bringing it down to 0.
		prefs().putInt("editnr", 1).apply();
		LeggiDiario reader = read(menu);
		clickText(reader, R.string.edit);
		clickIn(dialog(), R.id.ok);
		EditDiario edit = start(next(reader));
		type(edit, R.id.editText1, "the first page, again");
		clickText(edit, R.string.save);

		assertEquals("the first page, again", column(page(key(daysAgo(3))), "dati"));
		assertEquals(0, pref("editnr"));
	}

	@Test
	public void editingNeedsACreditUnlessPremium() {
		LeggiDiario reader = read(twoPages("pw1"));
		clickText(reader, R.string.edit);
		// With no credit and no premium, editing leads to PremiumUpdate instead of EditDiario.
		assertEquals(PremiumUpdate.class.getName(), next(reader).getComponent().getClassName());

		BillingService.recordPurchase("premium");
		// A fresh login gives a menu that sees the recorded purchase, so read() skips the gate and
		// editing opens at once.
		reader = read(login("pw1"));
		clickText(reader, R.string.edit);
		EditDiario edit = start(next(reader));
		clickText(edit, R.string.save);
		// Still 0 after a premium save, so no credit was needed or spent.
		assertEquals(0, pref("editnr"));
	}

	@Test
	public void thePhotoButtonViewsThePagesImageFile() {
		LeggiDiario reader = read(twoPages("pw1"));
		shownPage(reader).findViewById(R.id.imageButton1).performClick();
		Intent view = next(reader);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The stored path "/sdcard/sea.png" becomes this file: URI.
		assertEquals("file:///sdcard/sea.png", view.getDataString());
		assertEquals("image/*", view.getType());
	}

	@Test
	public void sharingNeedsAConnectionAndGooglePlus() {
		MenuDiario menu = twoPages("pw1");
		ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network can be restored for the second half of the test.
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		LeggiDiario offline = read(menu);
		clickText(offline, R.string.share);
		assertEquals(text(R.string.noconnection), toast());

		shadowOf(network).setActiveNetworkInfo(online);
		LeggiDiario reader = read(menu);
		clickText(reader, R.string.share);
		clickIn(dialog(), R.id.g);
		// With a connection but without the Google+ package installed, choosing g only shows the
		// Installg toast.
		assertEquals(text(R.string.Installg), toast());

		PackageInfo googlePlus = new PackageInfo();
		googlePlus.packageName = "com.google.android.apps.plus";
		shadowOf(context.getPackageManager()).installPackage(googlePlus);
		// This is the same reader, now with the package present, so the share intent goes out.
		clickText(reader, R.string.share);
		clickIn(dialog(), R.id.g);
		Intent share = next(reader);
		assertEquals("com.google.android.gms.plus.action.SHARE_GOOGLE", share.getAction());
		String shared = share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(shared, shared.startsWith(firstPageDate()) && shared.contains("the first page"));
	}

	@Test
	public void facebookGetsThePageOnTheClipboardAndAStory() {
		LeggiDiario reader = read(twoPages("pw1"));
		clickText(reader, R.string.share);
		dialog().findViewById(R.id.fb).performClick();

		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		String clip = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue(clip, clip.startsWith(firstPageDate()) && clip.endsWith("the first page"));
		assertEquals(text(R.string.pastetofacebook), toast());
		// The PublishAction stub posts its work on the main looper. The story and the emptied
		// clipboard only appear once idle() runs it.
		idle();
		assertEquals(1, SimpleFacebook.instance.published.size());
		assertEquals(firstPageDate(), SimpleFacebook.instance.published.get(0).object.data.getProperty("text"));
		assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
