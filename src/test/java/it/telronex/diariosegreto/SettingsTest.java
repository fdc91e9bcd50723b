/*
 * Checks the screens reached from MenuDiario's option menu: Chgpwd for the password, Font for the
 * typeface and item1 for the cover colour. changePassword() always logs in with "pw1" first, so it
 * works only while "pw1" is still the password. That stays true in the mistakes loop because every
 * case there must be refused.
 */
package it.telronex.diariosegreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** Changing the password, the font and the cover colour. */
public class SettingsTest extends AppTestBase {

	static Chgpwd changePassword(String old, String new1, String new2) {
		MenuDiario menu = login("pw1");
		shadowOf(menu).clickMenuItem(R.id.chgpwd);
		Chgpwd chgpwd = start(next(menu));
		type(chgpwd, R.id.oldpwd, old);
		type(chgpwd, R.id.pwd1, new1);
		type(chgpwd, R.id.pwd2, new2);
		click(chgpwd, R.id.button1);
		return chgpwd;
	}

	@Test
	public void theNewPasswordOpensTheDiary() {
		signUp("anna", "pw1");
		assertTrue(changePassword("pw1", "pw2", "pw2").isFinishing());
		assertEquals(text(R.string.password_changed), toast());
		assertEquals(MenuDiario.class, login("pw2").getClass());
	}

	@Test
	public void aPasswordChangeIsRefusedForEachMistake() {
		signUp("anna", "pw1");
		// The third case shows that a new password containing a space is invalid. The last case
		// shows that MASTER_PASSWORD is refused as the old password, just like a wrong one.
		String[][] mistakes = { { "pw9", "pw2", "pw2", text(R.string.different_old_password) },
				{ "pw1", "pw2", "pw3", text(R.string.password_not_equal) },
				{ "pw1", "pw 2", "pw 2", text(R.string.password_not_valid) },
				{ "MASTER_PASSWORD", "pw2", "pw2", text(R.string.different_old_password) } };
		for (String[] mistake : mistakes) {
			assertFalse(changePassword(mistake[0], mistake[1], mistake[2]).isFinishing());
			assertEquals(mistake[3], toast());
		}
		assertEquals(MenuDiario.class, login("pw1").getClass());
	}

	@Test
	public void thePickedFontIsStoredForEveryScreen() {
		MenuDiario menu = signUp("anna", "pw1");
		// Removing the stored font first ensures that the value checked below was written by the
		// pick.
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove("font").apply();
		shadowOf(menu).clickMenuItem(R.id.font);
		Font font = start(next(menu));
		ListView list = (ListView) font.findViewById(R.id.listView1);
		assertEquals("Gabrielle.ttf", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		assertTrue(font.isFinishing());
		assertEquals("Gabrielle.ttf", PreferenceManager.getDefaultSharedPreferences(context).getString("font", ""));
		DiaryTest.writeToday(menu, "in the new font");
	}

	@Test
	public void theCoverColourDressesTheLoginScreen() {
		MenuDiario menu = signUp("anna", "pw1");
		// item1 picks the blue cover. The login screen launched afterwards must show its text
		// colour and background.
		shadowOf(menu).clickMenuItem(R.id.item1);
		DiarioSegreto login = launch();
		assertEquals(Color.parseColor("#2B65EC"), ((TextView) login.findViewById(R.id.utente)).getCurrentTextColor());
		assertEquals(R.drawable.blueback240x400,
				shadowOf(login.findViewById(R.id.layout).getBackground()).getCreatedFromResId());
	}
}
