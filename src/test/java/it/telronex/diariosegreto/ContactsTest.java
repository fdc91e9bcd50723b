/*
 * Tests the contact book reached from the menu after the ads gate. A dialog adds, edits or deletes
 * contacts by name, and a pager shows them on letter pages. Page index i is the fragment whose
 * section_number argument is i + 1. A duplicate name is refused with the esistente toast, and
 * tapping a number places a call only once CALL_PHONE is granted.
 */
package it.telronex.diariosegreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import it.telronex.database.ContactDao;

import org.junit.Test;

/** Contacts: eight letter pages, add, edit, delete and call. */
public class ContactsTest extends AppTestBase {

	static Rubrica openContacts() {
		MenuDiario menu = signUp("anna", "pw1");
		click(menu, R.id.rubrica);
		answer(menu); // the ads gate, request 3
		return start(next(menu));
	}

	static void add(Rubrica contacts, String name, String phone) {
		clickText(contacts, R.string.add);
		Dialog dialog = dialog();
		((TextView) dialog.findViewById(R.id.nomei)).setText(name);
		((TextView) dialog.findViewById(R.id.numeroi)).setText(phone);
		clickIn(dialog, R.id.ok);
	}

	/** The page the pager shows now. */
	static View page(Rubrica contacts, int index) {
		// Switching without animation and then idling lets the pager build that page's fragment
		// before the search.
		contacts.pager.setCurrentItem(index, false);
		idle();
		for (Fragment fragment : contacts.getSupportFragmentManager().getFragments()) {
			if (fragment != null && fragment.getView() != null
					&& fragment.getArguments().getInt("section_number") == index + 1) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no page " + index);
	}

	static String row(View page, int id) {
		return String.valueOf(((TextView) page.findViewById(id)).getText());
	}

	@Test
	public void contactsAreAddedOnTheirLetterPageEditedDeletedAndCalled() {
		Rubrica contacts = openContacts();
		add(contacts, "bruno", "222");
		add(contacts, "Anna", "111");
		add(contacts, "Mario", "333");
		// A second contact with a name already stored is refused.
		add(contacts, "Anna", "999");
		assertEquals(text(R.string.esistente), toast());

		// Rows are ordered without regard to case, so the capitalised name comes before the
		// lower-case one on the same page.
		View abc = page(contacts, 0);
		assertEquals("Anna", row(abc, R.id.nome1));
		assertEquals("111", row(abc, R.id.numero1));
		assertEquals("bruno", row(abc, R.id.nome2));
		// The M name lands on the fourth page.
		assertEquals("Mario", row(page(contacts, 3), R.id.nome1));

		page(contacts, 0).findViewById(R.id.nome2).performClick();
		Dialog edit = dialog();
		((TextView) edit.findViewById(R.id.numeroi)).setText("223");
		clickIn(edit, R.id.ok);
		// The edit keeps the row in its place and changes only the number.
		assertEquals("223", row(page(contacts, 0), R.id.numero2));

		clickText(contacts, R.string.delete);
		((TextView) dialog().findViewById(R.id.nomei)).setText("Anna");
		clickIn(dialog(), R.id.ok);
		// Deleting by name moves the remaining contact up to the first row.
		assertEquals("bruno", row(page(contacts, 0), R.id.nome1));

		page(contacts, 0).findViewById(R.id.numero1).performClick();
		// Without the permission the tap starts nothing.
		assertNull("no call without CALL_PHONE", next(contacts));
		shadowOf(contacts.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		page(contacts, 0).findViewById(R.id.numero1).performClick();
		Intent call = next(contacts);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call goes to the edited number.
		assertEquals("tel:223", call.getDataString());

		clickText(contacts, R.string.save);
		assertTrue(contacts.isFinishing());
		// Saving closes the screen and tells the backup manager that data changed.
		assertTrue(shadowOf(new BackupManager(context)).isDataChanged());
	}

	@Test
	public void namesAreGroupedByTheirFirstLetterWhateverTheCase() {
		Rubrica contacts = openContacts();
		// Each name falls on its own page in this order, mixing cases, and the name that starts
		// with a digit lands on the last page.
		String[] names = { "carla", "Dino", "luca", "Omar", "Sara", "vito", "Zoe", "9lives" };
		for (String name : names) {
			add(contacts, name, "1");
		}
		for (int index = 0; index < names.length; index++) {
			assertEquals(names[index], row(page(contacts, index), R.id.nome1));
		}
	}

	@Test
	public void moreContactsThanOnePageShowsStillLoad() {
		Rubrica contacts = openContacts();
		ContactDao rows = new ContactDao(context).open();
		// A hundred rows inserted straight into the table, more than one page shows.
		for (int n = 0; n < 100; n++) {
			rows.database.insert("rubrica", null, ContactDao.buildContactValues("B" + (100 + n), "1"));
		}
		rows.dbHelper.close();
		add(contacts, "Anna", "111");
		assertEquals("Anna", row(page(contacts, 0), R.id.nome1));
		// B100 sorts right after the added name on the first page, so the inserted rows do load.
		assertEquals("B100", row(page(contacts, 0), R.id.nome2));
	}
}
