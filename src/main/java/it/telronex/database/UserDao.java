/*
 * Keeps user names and passwords in the utente table. buildUserValues turns a password into a
 * salted PBKDF2 hash through hashPassword, and checkPassword checks a typed password against a
 * stored value in either that form or the plain form that has no ':'. updateUser and queryUsers
 * need open() first, because they use the database field it sets.
 */
package it.telronex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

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
		// The salt is fresh on every call, so the same password stored twice gives two different
		// strings.
		values.put("password", hashPassword(password));
		return values;
	}

	/** The password as stored: a random salt and the PBKDF2 hash of the password, "salt:hash" in Base64. */
	public static String hashPassword(String password) {
		// 16 salt bytes encode to 24 Base64 characters and the 32-byte hash to 44, so a stored
		// value is 69 characters including the colon.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		return Base64.encodeToString(salt, Base64.NO_WRAP) + ":"
				+ Base64.encodeToString(pbkdf2(password, salt), Base64.NO_WRAP);
	}

	/**
	 * Whether the typed password is the stored one. A password stored as typed by an earlier
	 * version holds letters and digits only, never ':', and is compared as it is.
	 */
	public static boolean checkPassword(String typed, String stored) {
		if (stored == null || !stored.contains(":")) {
			return typed.equals(stored);
		}
		// The Base64 alphabet has no ':', so a value from hashPassword splits into exactly two
		// parts, salt first and hash second.
		String[] saltAndHash = stored.split(":");
		// Recomputes the hash with the stored salt and compares the two byte arrays; they are
		// equal only if the same password was used.
		return MessageDigest.isEqual(Base64.decode(saltAndHash[1], Base64.NO_WRAP),
				pbkdf2(typed, Base64.decode(saltAndHash[0], Base64.NO_WRAP)));
	}

	private static byte[] pbkdf2(String password, byte[] salt) {
		try {
			// 10000 iterations with a 256-bit key length give a 32-byte result, and changing
			// either number stops existing stored hashes from matching.
			return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
		} catch (GeneralSecurityException e) {
			// Wrapped in an unchecked exception so that hashPassword and checkPassword need no
			// throws clause.
			throw new IllegalStateException(e);
		}
	}

	public final boolean updateUser(String user, String password) {
		ContentValues values = buildUserValues(user, password);
		// utente has no key, so every row with that user name gets the new salted hash; the result
		// is true if at least one row changed.
		return database.update("utente", values, "utente=?",
				new String[] { String.valueOf(user) }) > 0;
	}

	/**
	 * Returns every row with both columns, and the password comes back exactly as stored, so it is
	 * fed to checkPassword as the stored argument.
	 */
	public final Cursor queryUsers() {
		String table = "utente", user = "utente", password = "password";
		String[] columns = { user, password }, selectionArgs = null;
		String selection = null, groupBy = null, having = null, orderBy = null;

		return database.query(table, columns, selection, selectionArgs,
				groupBy, having, orderBy);
	}

}
