/*
 * Tests the launcher screen in both modes: with no user it is a sign-up form with two password
 * fields, and with one it is a login form that fills in the name. Passwords must match and may
 * hold only letters and digits. They are stored in a form other than the one typed, and a row
 * stored as typed still logs in and is then rewritten.
 */
package it.telronex.diariosegreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import it.telronex.database.UserDao;

import org.junit.Test;

/** Sign up and log in, from the launcher. */
public class DiarioSegretoTest extends AppTestBase {

	@Test
	public void firstStartSignsUpAndOpensTheMenu() {
		DiarioSegreto signUp = launch();
		assertNotNull("sign-up layout", signUp.findViewById(R.id.pwd2));
		type(signUp, R.id.utente, "anna");
		type(signUp, R.id.pwd1, "secret1");
		type(signUp, R.id.pwd2, "secret2");
		click(signUp, R.id.button1);
		assertEquals(text(R.string.password_not_equal), toast());
		// A refused sign-up starts nothing.
		assertNull(next(signUp));

		type(signUp, R.id.pwd2, "secret1");
		click(signUp, R.id.button1);
		Intent menu = next(signUp);
		assertEquals(MenuDiario.class.getName(), menu.getComponent().getClassName());
		// The default is true, so this passes only when PREMIUM is present and false.
		assertFalse(menu.getBooleanExtra("PREMIUM", true));
		assertTrue(signUp.isFinishing());
	}

	@Test
	public void signUpRefusesAPasswordWithOtherThanLettersAndDigits() {
		DiarioSegreto signUp = launch();
		type(signUp, R.id.utente, "anna");
		type(signUp, R.id.pwd1, "se cret!");
		type(signUp, R.id.pwd2, "se cret!");
		click(signUp, R.id.button1);
		assertEquals(text(R.string.password_not_valid), toast());
		assertNull(next(signUp));
	}

	/**
	 * Reads the password column of the first user row, then closes the cursor and the helper.
	 */
	static String storedPassword() {
		UserDao users = new UserDao(context).open();
		Cursor user = users.queryUsers();
		user.moveToFirst();
		String stored = user.getString(user.getColumnIndex("password"));
		user.close();
		users.dbHelper.close();
		return stored;
	}

	@Test
	public void loginNeedsTheRightPasswordThenPassesTheAdsGate() {
		signUp("anna", "secret1");
		// The stored value differs from the password as typed.
		assertNotEquals("secret1", storedPassword());
		DiarioSegreto login = launch();
		assertEquals("anna", ((TextView) login.findViewById(R.id.utente)).getText().toString());

		type(login, R.id.pwd1, "wrong");
		click(login, R.id.button2);
		assertEquals(text(R.string.wrong_password), toast());
		assertNull(next(login));

		type(login, R.id.pwd1, "secret1");
		click(login, R.id.button2);
		answer(login); // the ads gate, request 2
		Intent menu = next(login);
		assertEquals(MenuDiario.class.getName(), menu.getComponent().getClassName());
		assertFalse(menu.getBooleanExtra("PREMIUM", true));
	}

	@Test
	public void aPasswordStoredAsTypedByAnEarlierVersionStillLogsInAndIsThenStoredHashed() {
		ContentValues user = new ContentValues();
		user.put("utente", "anna");
		// Inserted directly with the password as typed, without going through sign-up.
		user.put("password", "secret1");
		UserDao users = new UserDao(context).open();
		users.database.insert("utente", null, user);
		users.dbHelper.close();

		assertEquals(MenuDiario.class, login("secret1").getClass());
		// After one login the stored value no longer equals the typed password, and a second login
		// still succeeds.
		assertNotEquals("secret1", storedPassword());
		assertEquals(MenuDiario.class, login("secret1").getClass());
	}
}
