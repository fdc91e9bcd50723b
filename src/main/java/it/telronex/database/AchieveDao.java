/*
 * Reads and updates the achieve table that DatabaseHelper creates and seeds. A caller builds the
 * DAO with a Context, then calls open() to get the writable database, then uses the update and
 * query methods, all of which read the shared database field. Rows fall into two sets by their row
 * flag, 'Y' or 'N', and each set has its own bulk update and its own query. Those four methods
 * touch or return only rows whose lock is 'Y'.
 */
package it.telronex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AchieveDao {
	private static final String	LOG_TAG		= AchieveDao.class.getSimpleName();
	/**
	 * Stays null until open() runs, so any update or query called before open() throws
	 * NullPointerException.
	 */
	public DatabaseHelper		dbHelper;
	public SQLiteDatabase		database;
	private Context				context;

	public AchieveDao(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a new helper; on first use the helper's getWritableDatabase runs onCreate,
	 * or onUpgrade when the stored schema version is older.
	 */
	public final AchieveDao open() {
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	// Achieve methods
	private static ContentValues buildFattoValues(int fatto) {
		ContentValues values = new ContentValues();
		values.put("fatto", fatto);
		return values;
	}

	/**
	 * Matches on nome, the table's primary key, so at most one row changes, and the result is
	 * false when no row has that name; a null achieve becomes the text "null" through
	 * String.valueOf.
	 */
	public final boolean updateAchieveStatus(String achieve, String lock, int fatto) {
		ContentValues values = new ContentValues();
		values.put("lock", lock);
		values.put("fatto", fatto);
		return database.update("achieve", values, "nome = ?",
				new String[] { String.valueOf(achieve) }) > 0;
	}

	/**
	 * Sets fatto on every locked 'Y' row at once; with the seeded data those are the eight
	 * day-streak achievements. The result is true if at least one row changed.
	 */
	public final boolean updateRowYesAchievements(int fatto) {
		ContentValues values = buildFattoValues(fatto);
		String whereCause = "lock = 'Y' and row = 'Y'";
		return database.update("achieve", values, whereCause, null) > 0;
	}

	/**
	 * In the seeded data the 'N' set is the ten achievements with note-count descriptions, from
	 * "First note!" up to "Wikipedia".
	 */
	public final boolean updateRowNoAchievements(int fatto) {
		ContentValues values = buildFattoValues(fatto);
		String whereCause = "lock = 'Y' and row = 'N'";
		return database.update("achieve", values, whereCause, null) > 0;
	}

	/**
	 * distinct adds nothing here, because nome is selected and is the primary key, and with
	 * orderBy null the row order is whatever SQLite returns.
	 */
	public final Cursor queryRowYesAchievements() {
		String whereCause = "row = 'Y' and lock = 'Y'", table = "achieve";
		String nome = "nome", description = "description", lock = "lock", premio = "premio", fatto = "fatto";
		String totale = "totale", rows = "row", edit = "edit", addnote = "addnote";
		String[] columns = { nome, description, lock, premio, totale, fatto,
				rows, edit, addnote };
		String groupBy = null, having = null, orderBy = null, limit = null;
		boolean distinct = true;

		return database.query(distinct, table, columns, whereCause, null,
				groupBy, having, orderBy, limit);
	}

	/**
	 * Same column list and options as queryRowYesAchievements, with only the row flag changed to
	 * 'N'.
	 */
	public final Cursor queryRowNoAchievements() {
		String whereCause = "row = 'N' and lock = 'Y'", table = "achieve";
		String nome = "nome", description = "description", lock = "lock", premio = "premio", fatto = "fatto";
		String totale = "totale", rows = "row", edit = "edit", addnote = "addnote";
		String[] columns = { nome, description, lock, premio, totale, fatto,
				rows, edit, addnote };
		String groupBy = null, having = null, orderBy = null, limit = null;
		boolean distinct = true;

		return database.query(distinct, table, columns, whereCause, null,
				groupBy, having, orderBy, limit);
	}
}
