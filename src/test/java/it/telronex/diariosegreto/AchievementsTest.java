/*
 * Robolectric tests for the achievement list and the AchieveComp screen, built on AppTestBase's
 * helpers. Each test signs up, seeds nine written days from 20 to 12 days ago, saves today's page,
 * and then reads the list rows or the intents the save started.
 */
package it.telronex.diariosegreto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** The achievements list and the unlocked screen. */
public class AchievementsTest extends AppTestBase {

	static String shown(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Saves today's page after a nine-day run and a gap. */
	static Diario savedAfterAStreak(MenuDiario menu) {
		aNineDayRunThenAGap();
		Diario diario = DiaryTest.writeToday(menu, "today");
		clickText(diario, R.string.save);
		return diario;
	}

	@Test
	public void theListShowsProgressRewardAndLockAfterSomePages() {
		MenuDiario menu = signUp("anna", "pw1");
		savedAfterAStreak(menu);

		shadowOf(menu).clickMenuItem(R.id.achieve);
		Achievement achievement = start(next(menu));
		ListView list = (ListView) achievement.findViewById(R.id.listView1);
		// The list holds all 18 achievements, locked or not.
		assertEquals(18, list.getAdapter().getCount());
		String[] rows = new String[18];
		for (int position = 0; position < rows.length; position++) {
			// Passing null as convertView makes the adapter inflate a fresh row for each position.
			View row = list.getAdapter().getView(position, null, list);
			rows[position] = shown(row, R.id.nome) + "|" + shown(row, R.id.fatto) + "|" + shown(row, R.id.premio)
					+ "|" + shown(row, R.id.lock);
		}
		assertEquals("First note!|1/1||" + text(R.string.unlocked), rows[0]);
		assertEquals("Weekly duty|7/7||" + text(R.string.unlocked), rows[1]);
		// The current run is only today's page, so the month target reads 1/30, stays locked and
		// still shows its reward.
		assertEquals("A Month of thougth |1/30|one free edit|" + text(R.string.locked), rows[2]);
		assertEquals("ten tons|10/10||" + text(R.string.unlocked), rows[9]);
		// Nine seeded pages plus today make ten, which completes ten tons but leaves the
		// fifty-page target at 10/50.
		assertEquals("50 shades of...|10/50||" + text(R.string.locked), rows[10]);
	}

	@Test
	public void theUnlockedScreenShowsTheRewardAndCloses() {
		Diario diario = savedAfterAStreak(signUp("anna", "pw1"));
		Intent weekly = null;
		// Drains every intent the save started and keeps the one for Weekly duty, whatever its
		// order.
		for (Intent started = next(diario); started != null; started = next(diario)) {
			if ("Weekly duty".equals(started.getStringExtra("NOME"))) {
				weekly = started;
			}
		}
		AchieveComp unlocked = start(weekly);
		assertEquals("Weekly duty", shown(unlocked.getWindow().getDecorView(), R.id.achieve));
		// Weekly duty rewards one edit credit, shown as the count followed by the free_edit text.
		assertEquals("1 " + text(R.string.free_edit), shown(unlocked.getWindow().getDecorView(), R.id.premio));
		click(unlocked, R.id.unlock);
		assertTrue(unlocked.isFinishing());
	}

	@Test
	public void theRewardLineNamesEachNonZeroCredit() {
		String[] lines = new String[3];
		// Each pair is {EDIT, ADD}: both set, only ADD set, and neither.
		int[][] rewards = { { 3, 1 }, { 0, 50 }, { 0, 0 } };
		for (int i = 0; i < rewards.length; i++) {
			AchieveComp unlocked = start(new Intent(context, AchieveComp.class).putExtra("NOME", "x")
					.putExtra("EDIT", rewards[i][0]).putExtra("ADD", rewards[i][1]));
			lines[i] = ((TextView) unlocked.findViewById(R.id.premio)).getText().toString();
		}
		// Credits are joined by a bare comma, a zero credit is left out, and no credits give an
		// empty line.
		assertEquals("3 " + text(R.string.free_edit) + ",1 " + text(R.string.free_add), lines[0]);
		assertEquals("50 " + text(R.string.free_add), lines[1]);
		assertEquals("", lines[2]);
	}
}
