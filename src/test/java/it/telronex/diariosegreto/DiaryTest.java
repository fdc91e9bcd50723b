/*
 * Tests writing today's page from the menu. Saving toasts salvate, stores the text under today's
 * key, starts an AchieveComp screen for each achievement it unlocks, and closes. A photo is loaded
 * through Foto from the Gallery provider, registered under the media store authority, and saved
 * with its caption into the page's immagine1 and testo1 columns. It can be removed later while the
 * caption stays.
 */
package it.telronex.diariosegreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/** Writing today's page and its photo, with the achievement rules that saving runs. */
public class DiaryTest extends AppTestBase {

	static Diario writeToday(MenuDiario menu, String text) {
		click(menu, R.id.button1);
		// The menu's button1 starts Diario; the text is typed but not yet saved.
		Diario diario = start(next(menu));
		type(diario, R.id.editText1, text);
		return diario;
	}

	/** The achievements that a save started, by name. */
	static Set<String> unlocked(Activity screen) {
		Set<String> names = new HashSet<>();
		// Takes every remaining start and keeps only the AchieveComp names, skipping other
		// screens.
		for (Intent started = next(screen); started != null; started = next(screen)) {
			if (started.getComponent().getClassName().equals(AchieveComp.class.getName())) {
				names.add(started.getStringExtra("NOME"));
			}
		}
		return names;
	}

	@Test
	public void todaysPageIsSavedAndTheFirstNoteUnlocks() {
		Diario diario = writeToday(signUp("anna", "pw1"), "Dear diary");
		clickText(diario, R.string.save);

		assertEquals(text(R.string.salvate), toast());
		assertEquals("Dear diary", column(page(key(daysAgo(0))), "dati"));
		// A single page unlocks only First note!.
		assertEquals(Set.of("First note!"), unlocked(diario));
		assertTrue(diario.isFinishing());
	}

	@Test
	public void aStreakLongerThanTheTargetUnlocksAtTheGapAndRewardsCredits() {
		signUp("anna", "pw1");
		aNineDayRunThenAGap();
		Diario diario = writeToday(start(new Intent(context, MenuDiario.class)), "today");
		clickText(diario, R.string.save);

		// The nine-day run passes the weekly target and ended at the gap, so Weekly duty unlocks;
		// today's page makes ten in all for ten tons.
		assertEquals(Set.of("Weekly duty", "First note!", "ten tons"), unlocked(diario));
		assertEquals(1, pref("editnr")); // Weekly duty gives one edit
		assertEquals(0, pref("addnr"));
	}

	@Test
	public void aPhotoAndCaptionAreStoredAndCanBeRemoved() throws IOException {
		File image = new File(context.getCacheDir(), "pic.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			// A real 400 by 300 PNG, so the image view ends up with a drawable.
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Set before any query, because the provider serves whatever file this field holds.
		Gallery.file = image;
		// Registered under the media store authority, so the app's lookups of picked images reach
		// Gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

		Diario diario = writeToday(signUp("anna", "pw1"), "with a photo");
		clickText(diario, R.string.photo);
		Foto foto = start(next(diario));
		clickText(foto, R.string.load);
		Intent pick = next(foto);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answers the ACTION_PICK as a gallery would, with a content Uri under external images;
		// Gallery ignores the Uri's last segment.
		shadowOf(foto).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		assertNotNull(((ImageView) foto.findViewById(R.id.imgView)).getDrawable());
		type(foto, R.id.editText1, "the sea");
		click(foto, R.id.button2);

		assertEquals(text(R.string.salvate), toast());
		Cursor page = page(key(daysAgo(0)));
		assertEquals("with a photo", column(page, "dati"));
		// The stored value is the file path from the provider's DATA column, not the content Uri.
		assertEquals(image.getPath(), column(page, "immagine1"));
		assertEquals("the sea", column(page, "testo1"));

		// A fresh Foto started without extras still acts on today's page.
		Foto again = start(new Intent(context, Foto.class));
		clickText(again, R.string.remove);
		// Going back stores the removal: the image path becomes empty while the caption stays.
		again.onBackPressed();
		assertEquals("", column(page(key(daysAgo(0))), "immagine1"));
		assertEquals("the sea", column(page(key(daysAgo(0))), "testo1"));
	}

	/** The device's gallery: one picture, found by its content Uri. */
	public static class Gallery extends ContentProvider {
		/**
		 * Read by both query and openFile, so it must be set before the provider is used.
		 */
		static File file;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query, whatever its Uri, projection or selection, returns one row with the
			// file's path.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { file.getPath() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Opened read-only; if the file is missing, this throws FileNotFoundException.
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes have no effect: nothing is inserted, and delete and update report zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
