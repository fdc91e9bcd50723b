/*
 * Stores and reads diary entries in the diario table, with one row per data text. open() must run
 * first to set the private database field. insertDiary writes a whole entry, while updateDiaryData
 * and updateDiaryEntry rewrite different column sets of an existing row found by data. The three
 * queries return cursors over all entries, over entries from a start value on, or over a single
 * entry with every column.
 */
package it.telronex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DiaryDao {
	private static final String	LOG_TAG		= DiaryDao.class.getSimpleName();
	private Context				context;
	public DatabaseHelper		dbHelper;
	private SQLiteDatabase		database;

	public DiaryDao(Context context) {
		this.context = context;
	}

	public final DiaryDao open() {
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	// Diary Methods
	public final long insertDiary(String data, String giorno, String dati,
			String[] immagine, String[] testo) {
		// immagine and testo each need at least five elements, with indexes 0 to 4 going to
		// columns 1 to 5. A shorter array throws ArrayIndexOutOfBoundsException before anything is
		// written. The result is the new row id, and a second insert with the same data throws
		// SQLException because data is the primary key.
		ContentValues values = new ContentValues();
		values.put("data", data);
		values.put("giorno", giorno);
		values.put("dati", dati);
		values.put("immagine1", immagine[0]);
		values.put("immagine2", immagine[1]);
		values.put("immagine3", immagine[2]);
		values.put("immagine4", immagine[3]);
		values.put("immagine5", immagine[4]);
		values.put("testo1", testo[0]);
		values.put("testo2", testo[1]);
		values.put("testo3", testo[2]);
		values.put("testo4", testo[3]);
		values.put("testo5", testo[4]);
		return database.insertOrThrow("diario", null, values);
	}

	public final boolean updateDiaryData(String data, String giorno, String dati) {
		// Image and text columns are left unchanged; data is both the value written and the key,
		// so the row keeps its key.
		ContentValues values = new ContentValues();
		values.put("data", data);
		values.put("giorno", giorno);
		values.put("dati", dati);
		return database.update("diario", values, "data=?",
				new String[] { String.valueOf(data) }) > 0;
	}

	public final boolean updateDiaryEntry(String data, String giorno,
			String[] immagine, String[] testo) {
		// Rewrites all ten slot columns but never dati, with the same five-element rule as
		// insertDiary.
		ContentValues values = new ContentValues();
		values.put("data", data);
		values.put("giorno", giorno);
		values.put("immagine1", immagine[0]);
		values.put("immagine2", immagine[1]);
		values.put("immagine3", immagine[2]);
		values.put("immagine4", immagine[3]);
		values.put("immagine5", immagine[4]);
		values.put("testo1", testo[0]);
		values.put("testo2", testo[1]);
		values.put("testo3", testo[2]);
		values.put("testo4", testo[3]);
		values.put("testo5", testo[4]);
		return database.update("diario", values, "data=?",
				new String[] { String.valueOf(data) }) > 0;
	}

	/**
	 * Sorts by string comparison of data, so entries come back in time order only if the stored
	 * date texts sort that way. Only the first image and text slots are returned.
	 */
	public final Cursor queryAllDiary() {
		String table = "diario";
		String data = "data", giorno = "giorno", dati = "dati", img1 = "immagine1", testo1 = "testo1";
		String orderBy = "data";
		String[] columns = { data, giorno, dati, img1, testo1 };
		String where = null, groupBy = null, having = null;

		return database.query(table, columns, where, null, groupBy, having,
				orderBy);
	}

	public final Cursor queryDiarySince(String startDate) {
		// >= is also a text comparison, so "since" holds only for date strings that sort in time
		// order, and with orderBy null the row order is left to SQLite.
		String where = "data >= ?";
		String[] whereArgs = { String.valueOf(startDate) };
		String table = "diario";
		String data = "data", giorno = "giorno", dati = "dati", img1 = "immagine1", testo1 = "testo1";
		String[] columns = { data, giorno, dati, img1, testo1 };
		String groupBy = null, having = null, orderBy = null;

		return database.query(table, columns, where, whereArgs, groupBy, having,
				orderBy);
	}

	/**
	 * data is the primary key, so the cursor holds at most one row with all thirteen columns, and
	 * it is empty when no entry has that data.
	 */
	public final Cursor queryDiaryEntry(String data) {
		String where = "data = ?";
		String[] whereArgs = { String.valueOf(data) };
		String table = "diario";
		String data_table = "data", giorno = "giorno", dati = "dati", img1 = "immagine1", img2 = "immagine2", img3 = "immagine3", img4 = "immagine4", img5 = "immagine5", testo1 = "testo1", testo2 = "testo2", testo3 = "testo3", testo4 = "testo4", testo5 = "testo5";
		String[] columns = { data_table, giorno, dati, img1, img2, img3, img4,
				img5, testo1, testo2, testo3, testo4, testo5 };
		String groupBy = null, having = null, orderBy = null, limit = null;
		boolean distinct = true;

		return database.query(distinct, table, columns, where, whereArgs, groupBy,
				having, orderBy, limit);
	}

}
