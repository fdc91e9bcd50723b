/*
 * Keeps a phone book in the rubrica table, keyed by the contact name in nome. Calls follow the
 * same construct, open(), use, close() order as the other adapters, each of which opens its own
 * DbHelper on the same database file. The data methods need open() first because they use the
 * database field it sets.
 */
package it.telronex.databasediariosegreto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DbAdpRubrica {
    //  @formatter:off
    // Database fields
    public static final String NOME = "nome";
    public static final String TELEFONO = "telefono";
    //  @formatter:on
    private static final String DATABASE_TABLE = "rubrica";
    private static final String LOG_TAG = DbAdpRubrica.class.getSimpleName();
    private Context context;
    private SQLiteDatabase database;
    private DbHelper dbHelper;

    public DbAdpRubrica(Context context) {
        this.context = context;
    }

    public DbAdpRubrica open() throws SQLException {
        dbHelper = new DbHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Both insert and update use these values, so an update rewrites nome with the same name it
     * matches on and in effect changes only telefono.
     */
    private ContentValues createContentValues(String nome, String telefono) {
        ContentValues values = new ContentValues();
        values.put(NOME, nome);
        values.put(TELEFONO, telefono);
        return values;
    }

    /**
     * Inserts a new contact with the given name and phone number and returns the new row id.
     */
    public long createContact(String nome, String telefono) {
        ContentValues initialValues = createContentValues(nome, telefono);

        // Throws SQLException when the name already exists, because nome is the primary key.
        return database.insertOrThrow(DATABASE_TABLE, null, initialValues);
    }

    /**
     * Updates the phone number of the contact with the given name.
     */
    public boolean updateContact(String nome, String telefono) {
        ContentValues updateValues = createContentValues(nome, telefono);

        // True when a contact with that name existed and was rewritten.
        return database.update(DATABASE_TABLE, updateValues, NOME + "=?", new String[]{String.valueOf(nome)}) > 0;
    }

    /**
     * Deletes the contact with the given name.
     */
    public boolean deleteContact(String nome) {
        return database.delete(DATABASE_TABLE, NOME + "=?", new String[]{String.valueOf(nome)}) > 0;
    }

    /**
     * Return a Cursor over the list of all contacts in the database, ordered by name
     *
     * @return Cursor over all contatti
     */
    public Cursor fetchAllContacts() {

        // The last argument is the ORDER BY clause, so rows come sorted by nome using SQLite's
        // default text collation.
        return database.query(DATABASE_TABLE, new String[]{NOME,
                TELEFONO}, null, null, null,
                null, "nome");
    }
}
