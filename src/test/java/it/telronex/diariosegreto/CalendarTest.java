/*
 * Drives the menu's calendar button and the date picker the way a user does: pick a day, press OK,
 * and see which screen the menu starts. Today opens Diario. A written past day opens EditDiario or
 * PremiumUpdate, and an unwritten one AddDiario or PremiumAdd, depending on the editnr and addnr
 * credits in preferences. Adding a page also recounts the achievements.
 */
package it.telronex.diariosegreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/** The calendar and adding a missed day, through the real date picker. */
public class CalendarTest extends AppTestBase {

	static DatePickerDialog openCalendar(MenuDiario menu) {
		click(menu, R.id.button3);
		// The picker is a fragment, found by the tag the menu shows it under.
		return (DatePickerDialog) menu.getFragmentManager().findFragmentByTag("Datepickerdialog");
	}

	/** Picks the day and presses OK, as a user does. */
	static Intent pick(MenuDiario menu, Calendar day) {
		DatePickerDialog picker = openCalendar(menu);
		// Sets the day on the picker directly; OK then reports it to the menu.
		picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
		idle();
		return next(menu);
	}

	/** Adds a missed day with one add credit, as a user does from the calendar. */
	static AddDiario addWithACredit(MenuDiario menu, Calendar day, String text) {
		// One add credit, so an unwritten past day can be added without premium.
		prefs().putInt("addnr", 1).apply();
		pick(menu, day);
		// Confirms the dialog that the pick opened before the add screen starts.
		clickIn(dialog(), R.id.ok);
		AddDiario add = start(next(menu));
		type(add, R.id.editText1, text);
		clickText(add, R.string.save);
		return add;
	}

	static String offer(Premium premium) {
		return ((TextView) premium.findViewById(R.id.textView1)).getText().toString();
	}

	static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void theCalendarHighlightsWrittenDaysEndsTodayAndOpensToday() {
		MenuDiario menu = signUp("anna", "pw1");
		writtenBefore(3, 3);
		writtenBefore(0, 0);
		DatePickerDialog picker = openCalendar(menu);
		Set<String> highlighted = new HashSet<>();
		for (Calendar day : picker.getHighlightedDays()) {
			highlighted.add(key(day));
		}
		// Only days that have a page are highlighted: three days ago and today.
		assertEquals(Set.of(key(daysAgo(3)), key(daysAgo(0))), highlighted);
		// The picker can't go past today.
		assertEquals(key(daysAgo(0)), key(picker.getMaxDate()));
		picker.dismiss();

		assertEquals(Diario.class.getName(), screen(pick(menu, daysAgo(0))));
	}

	@Test
	public void aPastDayNeedsACreditOrPremium() {
		MenuDiario menu = signUp("anna", "pw1");
		writtenBefore(3, 3);
		// With no credits, a written day offers premium_update and an empty day offers
		// premium_add.
		assertEquals(text(R.string.premium_update), offer(start(pick(menu, daysAgo(3)))));
		assertEquals(text(R.string.premium_add), offer(start(pick(menu, daysAgo(2)))));

		// Two edit credits let the written day open for editing, keyed by the day's date.
		prefs().putInt("editnr", 2).apply();
		pick(menu, daysAgo(3));
		clickIn(dialog(), R.id.ok);
		Intent edit = next(menu);
		assertEquals(EditDiario.class.getName(), screen(edit));
		assertEquals(key(daysAgo(3)), edit.getStringExtra("DATA"));
	}

	@Test
	public void aMissedDayIsAddedWithACreditAndRecountsAchievements() {
		MenuDiario menu = signUp("anna", "pw1");
		aNineDayRunThenAGap();
		AddDiario add = addWithACredit(menu, daysAgo(5), "what I missed");

		assertEquals(text(R.string.salvate), toast());
		assertEquals("what I missed", column(page(key(daysAgo(5))), "dati"));
		// The add credit is spent, and the one edit credit comes from Weekly duty.
		assertEquals(0, pref("addnr"));
		assertEquals(1, pref("editnr"));
		Set<String> rewards = new HashSet<>();
		for (Intent started = next(add); started != null; started = next(add)) {
			rewards.add(started.getStringExtra("NOME") + " " + started.getIntExtra("EDIT", -1) + " "
					+ started.getIntExtra("ADD", -1));
		}
		// The added page makes ten in all, so ten tons unlocks along with the other two; each
		// entry reads name, edit credits and add credits.
		assertEquals(Set.of("Weekly duty 1 0", "First note! 0 0", "ten tons 0 0"), rewards);
		assertTrue(add.isFinishing());
	}

	@Test
	public void aDayBeforeTheAchievementsStartIsAddedWhenNothingIsWrittenSince() {
		// Nothing else is written here, yet the added page is saved and the screen closes.
		AddDiario add = addWithACredit(signUp("anna", "pw1"), daysAgo(2), "before I started");

		assertEquals(text(R.string.salvate), toast());
		assertEquals("before I started", column(page(key(daysAgo(2))), "dati"));
		assertTrue(add.isFinishing());
	}
}
