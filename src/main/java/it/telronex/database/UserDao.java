package it.telronex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserDao {
	private static final String	LOG_TAG	= UserDao.class.getSimpleName();
	public DatabaseHelper		dbHelper;
	public SQLiteDatabase		database;
	private Context				context;

	public UserDao(Context context) {
		this.context = context;
	}

	public final UserDao open() {
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	// User methods

	public static ContentValues buildUserValues(String user, String password) {
		ContentValues values = new ContentValues();
		values.put("utente", user);
		values.put("password", password);
		return values;
	}

	public final boolean updateUser(String user, String password) {
		ContentValues values = buildUserValues(user, password);
		return database.update("utente", values, "utente=?",
				new String[] { String.valueOf(user) }) > 0;
	}

	public final Cursor queryUsers() {
		String table = "utente", user = "utente", password = "password";
		String[] columns = { user, password }, selectionArgs = null;
		String selection = null, groupBy = null, having = null, orderBy = null;

		return database.query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy);
	}

}
