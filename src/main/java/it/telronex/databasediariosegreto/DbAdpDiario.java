/*
 * Stores diary pages in the diario table, one row per date string in the data column, which is the
 * table's primary key. A caller builds the adapter with a Context, calls open() to get a writable
 * database through DbHelper, runs the insert, update, delete and query methods, and then calls
 * close(). Every data method uses the database field, and only open() sets it. The private
 * builders turn arguments into ContentValues, and their full, text-only and photo-only variants
 * let an update write only the columns it was given.
 */
package it.telronex.databasediariosegreto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DbAdpDiario {
    //  @formatter:off
    // Database fields
    public static final String DATA = "data";
    public static final String GIORNO = "giorno";
    public static final String DATI = "dati";
    public static final String IMMAGINE1 = "immagine1";
    public static final String IMMAGINE2 = "immagine2";
    public static final String IMMAGINE3 = "immagine3";
    public static final String IMMAGINE4 = "immagine4";
    public static final String IMMAGINE5 = "immagine5";
    public static final String TESTO1 = "testo1";
    public static final String TESTO2 = "testo2";
    public static final String TESTO3 = "testo3";
    public static final String TESTO4 = "testo4";
    public static final String TESTO5 = "testo5";
    //  @formatter:on
    private static final String DATABASE_TABLE = "diario";
    private static final String LOG_TAG = DbAdpDiario.class.getSimpleName();
    private Context context;
    private SQLiteDatabase database;
    private DbHelper dbHelper;

    public DbAdpDiario(Context context) {
        this.context = context;
    }

    /**
     * Creates a new DbHelper on each call and keeps it so close() can release it;
     * getWritableDatabase runs DbHelper.onCreate when the file is first created and throws if the
     * database cannot be opened.
     */
    public DbAdpDiario open() throws SQLException {
        dbHelper = new DbHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Reads indexes 0 to 4 of both arrays, so each needs at least five elements or an
     * ArrayIndexOutOfBoundsException is thrown, and any later elements are ignored; element i
     * fills column i+1, so immagine[2] goes to immagine3 and testo[4] to testo5.
     */
    private ContentValues createContentValues(String data, String giorno, String dati, String[] immagine, String[] testo) {
        ContentValues values = new ContentValues();
        values.put(DATA, data);
        values.put(GIORNO, giorno);
        values.put(DATI, dati);
        values.put(IMMAGINE1, immagine[0]);
        values.put(IMMAGINE2, immagine[1]);
        values.put(IMMAGINE3, immagine[2]);
        values.put(IMMAGINE4, immagine[3]);
        values.put(IMMAGINE5, immagine[4]);
        values.put(TESTO1, testo[0]);
        values.put(TESTO2, testo[1]);
        values.put(TESTO3, testo[2]);
        values.put(TESTO4, testo[3]);
        values.put(TESTO5, testo[4]);
        return values;
    }

    /**
     * Holds only data, giorno and dati, so an update built from it leaves the five image and
     * caption columns unchanged.
     */
    private ContentValues createContentValuesDiario(String data, String giorno, String dati) {
        ContentValues values = new ContentValues();
        values.put(DATA, data);
        values.put(GIORNO, giorno);
        values.put(DATI, dati);
        return values;
    }

    /**
     * Leaves out dati, so a photo update keeps the page's existing text; the arrays follow the
     * same five-element rule as createContentValues.
     */
    private ContentValues createContentValuesFoto(String data, String giorno, String[] immagine, String[] testo) {
        ContentValues values = new ContentValues();
        values.put(DATA, data);
        values.put(GIORNO, giorno);
        values.put(IMMAGINE1, immagine[0]);
        values.put(IMMAGINE2, immagine[1]);
        values.put(IMMAGINE3, immagine[2]);
        values.put(IMMAGINE4, immagine[3]);
        values.put(IMMAGINE5, immagine[4]);
        values.put(TESTO1, testo[0]);
        values.put(TESTO2, testo[1]);
        values.put(TESTO3, testo[2]);
        values.put(TESTO4, testo[3]);
        values.put(TESTO5, testo[4]);
        return values;
    }

    /**
     * Inserts a new diary page with its text, images and captions and returns the new row id.
     */
    public long createContact(String data, String giorno, String dati, String[] immagine, String[] testo) {
        ContentValues initialValues = createContentValues(data, giorno, dati, immagine, testo);

        // insertOrThrow throws SQLException rather than returning -1, for example when a page with
        // the same data already exists, since data is the primary key.
        return database.insertOrThrow(DATABASE_TABLE, null, initialValues);
    }

    /**
     * Updates text, images and captions of the page with the given date.
     */
    public boolean updateContact(String data, String giorno, String dati, String[] immagine, String[] testo) {
        ContentValues updateValues = createContentValues(data, giorno, dati, immagine, testo);

        // The values also write data, but with the same string used in the where clause, so the
        // key never changes; the result is true when at least one row matched.
        return database.update(DATABASE_TABLE, updateValues, DATA + "=?", new String[]{String.valueOf(data)}) > 0;
    }

    /**
     * Updates the text of the page with the given date.
     */
    public boolean updateContactDiario(String data, String giorno, String dati) {
        ContentValues updateValues = createContentValuesDiario(data, giorno, dati);

        return database.update(DATABASE_TABLE, updateValues, DATA + "=?", new String[]{String.valueOf(data)}) > 0;
    }

    /**
     * Updates images and captions of the page with the given date.
     */
    public boolean updateContactFoto(String data, String giorno, String[] immagine, String[] testo) {
        ContentValues updateValues = createContentValuesFoto(data, giorno, immagine, testo);

        return database.update(DATABASE_TABLE, updateValues, DATA + "=?", new String[]{String.valueOf(data)}) > 0;
    }

    /**
     * Deletes the page with the given date.
     */
    public boolean deleteContact(String data) {
        // False means no page had that date.
        return database.delete(DATABASE_TABLE, DATA + "=?", new String[]{String.valueOf(data)}) > 0;
    }

    /**
     * Return a Cursor over all pages in the database
     *
     * @return Cursor over all pages
     */
    public Cursor fetchAllContacts() {

        // Returns only the first image and caption of each page, with no ORDER BY, so rows come in
        // whatever order SQLite returns them.
        return database.query(DATABASE_TABLE, new String[]{DATA, GIORNO, DATI,
                IMMAGINE1, TESTO1}, null, null, null,
                null, null);
    }

    /**
     * Return a Cursor over the page with the given date
     *
     * @param data date of the page to retrieve
     * @return Cursor over the matching page
     */
    public Cursor leggePagina(String data) {

        // Distinct query filtered on data, with giorno left out of the projection; because data is
        // the primary key it yields at most one row, and an empty cursor means no page has that
        // date.
        Cursor mCursor = database.query(true, DATABASE_TABLE,
                new String[]{DATA, DATI,  IMMAGINE1, IMMAGINE2, IMMAGINE3, IMMAGINE4, IMMAGINE5, TESTO1, TESTO2, TESTO3, TESTO4, TESTO5},
                "data = ?", new String[]{String.valueOf(data)}, null, null, null, null);

        return mCursor;

    }
}
