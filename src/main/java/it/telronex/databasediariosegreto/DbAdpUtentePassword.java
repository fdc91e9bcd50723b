/*
 * Manages user credentials in the utente table, storing for each user the value returned by
 * UserDao.hashPassword rather than the password as given. Calls follow the same construct, open(),
 * use, close() order as the other adapters, with open() required before any data method. The table
 * has no primary key, so its schema does not stop two rows sharing the same utente.
 */
package it.telronex.databasediariosegreto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import it.telronex.database.UserDao;

public class DbAdpUtentePassword {
    //  @formatter:off
    // Database fields
    public static final String UTENTE = "utente";
    public static final String PASSWORD = "password";
    //  @formatter:on
    private static final String DATABASE_TABLE = "utente";
    private static final String LOG_TAG = DbAdpUtentePassword.class.getSimpleName();
    private Context context;
    private SQLiteDatabase database;
    private DbHelper dbHelper;

    public DbAdpUtentePassword(Context context) {
        this.context = context;
    }

    public DbAdpUtentePassword open() throws SQLException {
        dbHelper = new DbHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    private ContentValues createContentValues(String utente, String password) {
        ContentValues values = new ContentValues();
        values.put(UTENTE, utente);
        // Insert and update both build their values here, so every stored password value comes
        // from UserDao.hashPassword.
        values.put(PASSWORD, UserDao.hashPassword(password));
        return values;
    }

    /**
     * Inserts a new user with the given password and returns the new row id.
     */
    public long createContact(String utente, String password) {
        ContentValues initialValues = createContentValues(utente, password);

        // Unlike rubrica and diario, no key constraint here rejects a repeated utente.
        return database.insertOrThrow(DATABASE_TABLE, null, initialValues);
    }

    /**
     * Updates the password of the given user.
     */
    public boolean updateContact(String utente, String password) {
        ContentValues updateValues = createContentValues(utente, password);

        // Matches on utente, which is not unique, so every row with that name gets the new value,
        // and true means at least one did.
        return database.update(DATABASE_TABLE, updateValues, UTENTE + "=?", new String[]{String.valueOf(utente)}) > 0;
    }

    /**
     * Deletes the given user.
     */
    public boolean deleteContact(String utente) {
        // Removes every row with that user name, not only the first.
        return database.delete(DATABASE_TABLE, UTENTE + "=?", new String[]{String.valueOf(utente)}) > 0;
    }

    /**
     * Return a Cursor over all users in the database
     *
     * @return Cursor over all users and passwords
     */
    public Cursor fetchAllContacts() {

        // The password column holds the hashed values written through createContentValues, not the
        // passwords that were passed in.
        return database.query(DATABASE_TABLE, new String[]{UTENTE,
                PASSWORD}, null, null, null,
                null, null);
    }
}
