/*
 * Tests export, restore and share of the diary database from the menu, and opening a database
 * written by the DbAdp classes of the older data layer. The first test exports with one page,
 * writes another, restores, and checks that only the page from before the export remains.
 */
package it.telronex.diariosegreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import it.telronex.databasediariosegreto.DbAdpDiario;
import it.telronex.databasediariosegreto.DbAdpUtentePassword;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Backup of the database and a database made by the older data layer. */
public class BackupTest extends AppTestBase {

	@Test
	public void theDiaryIsExportedRestoredAndShared() {
		MenuDiario menu = signUp("anna", "pw1");
		writtenBefore(3, 3);
		shadowOf(menu).clickMenuItem(R.id.expdb);
		// Export places the copy at the root of external storage.
		File backup = new File(Environment.getExternalStorageDirectory(), "diariosegreto.db");
		assertTrue(backup.exists());
		String saved = PreferenceManager.getDefaultSharedPreferences(context).getString("datasave", "");
		// datasave holds the export day as yyyy/MM/dd and is compared with today's date.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date()), saved);
		assertTrue(toast(), toast().startsWith(saved + " " + text(R.string.saved_into)));

		// Written after the export, so the restore must remove it.
		writtenBefore(1, 1);
		shadowOf(menu).clickMenuItem(R.id.impdb);
		AlertDialog restore = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.restore_data_of) + " " + saved + "?", shadowOf(restore).getMessage().toString());
		// Confirming the dialog runs the restore; idle lets its toast show.
		restore.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(toast(), toast().startsWith(text(R.string.restored_to)));
		// The page from before the export is back and the later one is gone.
		assertEquals(1, page(key(daysAgo(3))).getCount());
		assertEquals(0, page(key(daysAgo(1))).getCount());

		shadowOf(menu).clickMenuItem(R.id.share);
		Intent chooser = next(menu);
		// The send intent is wrapped in a chooser and is read back from its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("application/x-sqlite3", send.getType());
		Uri copy = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// A separate copy under its own file name is shared, and it must not be empty.
		assertEquals("diariosegretox.db", copy.getLastPathSegment());
		assertTrue(new File(copy.getPath()).length() > 0);
	}

	@Test
	public void aDatabaseOfTheOlderLayerOpensWithItsRowsAndTheAchievements() {
		DbAdpUtentePassword users = new DbAdpUtentePassword(context);
		users.open();
		users.createContact("old", "pw0");
		users.close();
		DbAdpDiario diary = new DbAdpDiario(context);
		diary.open();
		// Four days ago, with empty five-slot arrays, as the newer helper also writes them.
		diary.createContact(key(daysAgo(4)), "Sunday", "an old page", new String[5], new String[5]);
		diary.close();

		DiarioSegreto login = launch();
		// The login screen finds the user that the older layer stored.
		assertEquals("old", ((TextView) login.findViewById(R.id.utente)).getText().toString());
		MenuDiario menu = login("pw0");
		// The old row is read back through the newer DAO.
		assertEquals("an old page", column(page(key(daysAgo(4))), "dati"));
		shadowOf(menu).clickMenuItem(R.id.achieve);
		ListView list = (ListView) ((Achievement) start(next(menu))).findViewById(R.id.listView1);
		// All 18 achievements are listed, although this database was not made by the newer layer.
		assertEquals(18, list.getAdapter().getCount());
	}
}
