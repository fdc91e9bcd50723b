/*
 * Owns the SQLite file diariosegreto.db at schema version 5. On a fresh install onCreate builds
 * the rubrica, utente, diario and achieve tables and seeds achieve with eighteen fixed rows. When
 * the stored version is older, onUpgrade builds and seeds only achieve. Both paths create rows
 * through buildAchieveValues, which starts fatto at 0 for every row, and each DAO in this package
 * constructs its own helper through the package-private constructor and asks it for a writable
 * database.
 */
package it.telronex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

	// constructor
	DatabaseHelper(Context context) {
		// SQLiteOpenHelper compares this version with the one stored in the file on the first
		// getWritableDatabase and calls onCreate or onUpgrade to match; raising the number is what
		// makes installed copies run onUpgrade. The null factory selects the default cursors.
		super(context, "diariosegreto.db", null, 5);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// rubrica rejects a second row with the same nome, while utente has no key, so the same
		// user name may appear in more than one row.
		db.execSQL("create table rubrica (nome text primary key, telefono text)");
		db.execSQL("create table utente (utente text, password text)");
		// data is the primary key, so there is one diary row per data text, and the five image and
		// five text slots line up with the five-element arrays that DiaryDao takes.
		db.execSQL("create table diario (data text primary key,"
				+ "giorno text, dati text, "
				+ "immagine1 text, immagine2 text, immagine3 text, immagine4 text ,immagine5 text,"
				+ "testo1 text, testo2 text,testo3 text,testo4 text,testo5 text)");
		// row holds 'Y' or 'N' and splits the achievements into the two sets AchieveDao queries;
		// totale is the target count; fatto starts at 0; edit and addnote are integers stored
		// beside the premio text.
		db.execSQL("create table achieve (nome text primary key,"
				+ "description test, lock text, premio text, totale int, fatto int, row text,edit int,addnote int)");

		// insertOrThrow throws SQLException on a duplicate nome, which would abort onCreate, so
		// every name below must stay distinct. The arguments are nome, description, lock, premio,
		// totale, row, edit and addnote; "Weekly duty", for example, has totale 7, row 'Y', edit 1
		// and addnote 0.
		db.insertOrThrow("achieve", null, buildAchieveValues(
				"First note!", "Write your first note", "Y", "", 1, "N", 0,
				0));
		// The 'Y' rows start here, with day-streak targets from 7 up to 1095.
		db.insertOrThrow("achieve", null, buildAchieveValues("Weekly duty",
				"Write 7 days in a row", "Y", "", 7, "Y", 1, 0));
		db.insertOrThrow("achieve", null, buildAchieveValues(
				"A Month of thougth ", "Write 30 days in a row", "Y",
				"one free edit", 30, "Y", 2, 0));
		db.insertOrThrow("achieve", null, buildAchieveValues("Season hero",
				"Write 90 days in a row", "Y", "3 free edit", 90, "Y", 3, 0));
		db.insertOrThrow("achieve", null, buildAchieveValues("Half way",
				"Write 180 days in a row", "Y", "3 free edit, 1 add note",
				180, "Y", 3, 1));
		db.insertOrThrow("achieve", null, buildAchieveValues(
				"One season left", "Write 270 days in a row", "Y",
				"6 free edit, 2 add note", 270, "Y", 6, 2));
		db.insertOrThrow("achieve", null, buildAchieveValues("Year legend",
				"Write 1 year in a row", "Y", "9 free edit, 3 add note", 365,
				"Y", 9, 3));
		db.insertOrThrow("achieve", null, buildAchieveValues(
				"Two times legend", "Write 2 years in a row", "Y",
				"30 free edit,10 add note", 730, "Y", 30, 10));
		db.insertOrThrow("achieve", null, buildAchieveValues("Pro like no one",
				"Write 3 years in a row", "Y",
				"free pro version,50 add note", 1095, "Y", 0, 50));

		// From here the rows are flagged 'N', with note-count targets from 10 to 2000, and join
		// "First note!" in that set.
		db.insertOrThrow("achieve", null, buildAchieveValues("ten tons",
				"Write ten notes", "Y", "", 10, "N", 0, 0));
		db.insertOrThrow("achieve", null, buildAchieveValues("50 shades of...",
				"Write 50 notes", "Y", "", 50, "N", 1, 0));
		db.insertOrThrow("achieve", null, buildAchieveValues("100%",
				"Write 100 notes", "Y", "1 free edit", 100, "N", 2, 0));
		db.insertOrThrow("achieve", null, buildAchieveValues("young writer",
				"Write 200 notes", "Y", "2 free edit", 200, "N", 3, 0));
		db.insertOrThrow("achieve", null, buildAchieveValues("first book!",
				"Write 300 notes", "Y", "3 free edit", 300, "N", 4, 0));
		db.insertOrThrow("achieve", null, buildAchieveValues("Novels writer",
				"Write 500 notes", "Y", "5 free edit", 500, "N", 5, 0));
		db.insertOrThrow("achieve", null, buildAchieveValues("Stephen King",
				"Write 1000 notes", "Y", "10 free edit", 1000, "N", 10, 1));
		db.insertOrThrow("achieve", null, buildAchieveValues(
				"Library of Alexandria", "Write 1500 notes", "Y",
				"10 free edit", 1500, "N", 25, 3));
		db.insertOrThrow("achieve", null, buildAchieveValues("Wikipedia",
				"Write 2000 notes", "Y", "10 free edit", 2000, "N", 100, 10));

	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Creates and fills the achievements table
		db.execSQL("create table achieve (nome text primary key,"
				+ "description test, lock text, premio text, totale int, fatto int, row text,edit int,addnote int)");

		db.insertOrThrow("achieve", null, buildAchieveValues(
				"First note!", "Write your first note", "Y", "", 1, "N", 0,
				0));
		db.insertOrThrow("achieve", null, buildAchieveValues("Weekly duty",
				"Write 7 days in a row", "Y", "", 7, "Y", 1, 0));
		db.insertOrThrow("achieve", null, buildAchieveValues(
				"A Month of thougth ", "Write 30 days in a row", "Y",
				"one free edit", 30, "Y", 2, 0));
		db.insertOrThrow("achieve", null, buildAchieveValues("Season hero",
				"Write 90 days in a row", "Y", "3 free edit", 90, "Y", 3, 0));
		db.insertOrThrow("achieve", null, buildAchieveValues("Half way",
				"Write 180 days in a row", "Y", "3 free edit, 1 add note",
				180, "Y", 3, 1));
		db.insertOrThrow("achieve", null, buildAchieveValues(
				"One season left", "Write 270 days in a row", "Y",
				"6 free edit, 2 add note", 270, "Y", 6, 2));
		db.insertOrThrow("achieve", null, buildAchieveValues("Year legend",
				"Write 1 year in a row", "Y", "9 free edit, 3 add note", 365,
				"Y", 9, 3));
		db.insertOrThrow("achieve", null, buildAchieveValues(
				"Two times legend", "Write 2 years in a row", "Y",
				"30 free edit,10 add note", 730, "Y", 30, 10));
		db.insertOrThrow("achieve", null, buildAchieveValues("Pro like no one",
				"Write 3 years in a row", "Y",
				"free pro version,50 add note", 1095, "Y", 0, 50));

		db.insertOrThrow("achieve", null, buildAchieveValues("ten tons",
				"Write ten notes", "Y", "", 10, "N", 0, 0));
		db.insertOrThrow("achieve", null, buildAchieveValues("50 shades of...",
				"Write 50 notes", "Y", "", 50, "N", 1, 0));
		db.insertOrThrow("achieve", null, buildAchieveValues("100%",
				"Write 100 notes", "Y", "1 free edit", 100, "N", 2, 0));
		db.insertOrThrow("achieve", null, buildAchieveValues("young writer",
				"Write 200 notes", "Y", "2 free edit", 200, "N", 3, 0));
		db.insertOrThrow("achieve", null, buildAchieveValues("first book!",
				"Write 300 notes", "Y", "3 free edit", 300, "N", 4, 0));
		db.insertOrThrow("achieve", null, buildAchieveValues("Novels writer",
				"Write 500 notes", "Y", "5 free edit", 500, "N", 5, 0));
		db.insertOrThrow("achieve", null, buildAchieveValues("Stephen King",
				"Write 1000 notes", "Y", "10 free edit", 1000, "N", 10, 1));
		db.insertOrThrow("achieve", null, buildAchieveValues(
				"Library of Alexandria", "Write 1500 notes", "Y",
				"10 free edit", 1500, "N", 25, 3));
		db.insertOrThrow("achieve", null, buildAchieveValues("Wikipedia",
				"Write 2000 notes", "Y", "10 free edit", 2000, "N", 100, 10));

	}

	/**
	 * Whatever the arguments, fatto starts at 0; lock comes from the caller and is 'Y' for every
	 * seeded row.
	 */
	private static ContentValues buildAchieveValues(String nome,
			String description, String lock, String premio, int totale,
			String row, int edit, int addnote) {
		ContentValues values = new ContentValues();

		values.put("nome", nome);
		values.put("description", description);
		values.put("lock", lock);
		values.put("premio", premio);
		values.put("totale", totale);
		values.put("fatto", 0);
		values.put("row", row);
		values.put("edit", edit);
		values.put("addnote", addnote);

		return values;
	}
}
