/*
 * Binds each AchieveItem to a row of the achieveitem layout: getView reuses or inflates the row,
 * then show writes five text fields with the same typeface. The lock field shows the locked string
 * only when lock is exactly "Y"; null or any other value shows unlocked.
 */
package it.telronex.diariosegreto;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each achievement with its description, progress (fatto/totale), reward and lock state.
 */
public class AchieveAdapter extends ArrayAdapter<AchieveItem> {
	/**
	 * Set on every text field each time, so recycled rows keep the chosen font.
	 */
	private final Typeface font;

	public AchieveAdapter(Context context, ArrayList<AchieveItem> achievements, Typeface font) {
		super(context, R.layout.achieveitem, achievements);
		this.font = font;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused as it is; every field is rewritten below, so no old text
		// survives.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.achieveitem, parent, false);
		}
		AchieveItem item = getItem(position);
		show(row, R.id.nome, item.nome);
		show(row, R.id.description, item.description);
		// Progress is shown as fatto/totale, so 1 done of 30 reads "1/30".
		show(row, R.id.fatto, item.fatto + "/" + item.totale);
		show(row, R.id.premio, item.premio);
		show(row, R.id.lock, getContext().getString("Y".equals(item.lock) ? R.string.locked : R.string.unlocked));
		return row;
	}

	private void show(View row, int id, String text) {
		TextView textView = (TextView) row.findViewById(id);
		textView.setText(text);
		textView.setTypeface(font);
	}
}
