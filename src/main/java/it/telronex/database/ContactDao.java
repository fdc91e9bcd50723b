/*
 * Updates and deletes entries of the rubrica table, which are keyed by nome; open() must be called
 * first to set the database field that both methods use.
 */
package it.telronex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ContactDao {
	private static final String	LOG_TAG	= ContactDao.class.getSimpleName();
	private Context				context;
	public DatabaseHelper		dbHelper;
	public SQLiteDatabase		database;

	public ContactDao(Context context) {
		this.context = context;
	}

	public final ContactDao open() {
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	// Contact methods
	public static ContentValues buildContactValues(String nome, String telefono) {
		// Both columns are always put, so an update built from these values rewrites the phone
		// number.
		ContentValues values = new ContentValues();
		values.put("nome", nome);
		values.put("telefono", telefono);
		return values;
	}

	/**
	 * nome is both the value written and the match key, so in effect only telefono changes;
	 * nothing is inserted, and the result is false when the name is absent.
	 */
	public final boolean updateContact(String nome, String telefono) {
		ContentValues values = buildContactValues(nome, telefono);
		return database.update("rubrica", values, "nome=?",
				new String[] { String.valueOf(nome) }) > 0;
	}

	public final boolean deleteContact(String nome) {
		// nome is the primary key of rubrica, so at most one row is removed, and the result is
		// true only when one was.
		return database.delete("rubrica", "nome=?",
				new String[] { String.valueOf(nome) }) > 0;
	}

}
