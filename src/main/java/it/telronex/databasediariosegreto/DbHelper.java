/*
 * Defines the schema of diariosegreto.db and opens it for the three adapters, each of which
 * creates its own instance. SQLiteOpenHelper compares DATABASE_VERSION with the version stored in
 * the file. A new file goes through onCreate, which builds rubrica, utente and diario, while a
 * file with a lower stored version goes through onUpgrade. The adapters name columns only by
 * string, so the names in these create statements must match their constants.
 */
package it.telronex.databasediariosegreto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    //  @formatter:off
    public static final String DATABASE_NAME = "diariosegreto.db";
    /**
     * When this number rises, SQLiteOpenHelper calls onUpgrade on existing files the next time
     * they are opened.
     */
    private static final int DATABASE_VERSION = 3;
    // create tabella rubrica
    private static final String DATABASE_CREATE_RUBRICA =
            "create table " + "rubrica"
                    + " ("
                    + "nome" + " text primary key, "
                    + "telefono" + " text"
                    + ")";
    // create tabella utente
    private static final String DATABASE_CREATE_UTENTE =
            "create table " + "utente"
                    + " ("
                    + "utente" + " text, "
                    + "password" + " text"
                    + ")";
    // create tabella diario 5 immagini
    private static final String DATABASE_CREATE_DIARIO =
            "create table " + "diario"
                    + " ("
                    + "data" + " text primary key,"
                    + "giorno" + " text, "
                    + "dati" + " text, "
                    + "immagine1" + " text, "
                    + "immagine2" + " text, "
                    + "immagine3" + " text, "
                    + "immagine4" + " text "
                    + ",immagine5" + " text,"
                    + "testo1" + " text, "
                    + "testo2" + " text,"
                    + "testo3" + " text,"
                    + "testo4" + " text,"
                    + "testo5" + " text"
                    + ")";
    //  @formatter:on

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so a failing statement leaves none
        // of the three tables behind.
        sqLiteDatabase.execSQL(DATABASE_CREATE_RUBRICA);
        sqLiteDatabase.execSQL(DATABASE_CREATE_UTENTE);
        sqLiteDatabase.execSQL(DATABASE_CREATE_DIARIO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only the rubrica create statement runs here, so utente and diario keep their existing
        // structure across an upgrade.
        sqLiteDatabase.execSQL(DATABASE_CREATE_RUBRICA);
    }
}
