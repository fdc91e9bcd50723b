/*
 * Lists the file names under assets/font and, when one is tapped, stores that name under the
 * "font" key of the default shared preferences and closes. If the folder can't be listed, only a
 * warning is logged and the list stays empty.
 */
package it.telronex.diariosegreto;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;

/**
 * Lists the fonts in assets/font; the one picked is stored as the "font" preference that every
 * screen reads.
 */
public class Font extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.font);
		// Starts empty so the list still builds when listing fails.
		String[] fonts = new String[0];
		try {
			fonts = getAssets().list("font");
		} catch (IOException e) {
			Log.w("Font", "No fonts", e);
		}
		// A final copy so the click listener can index it; position follows the adapter's order.
		final String[] fontNames = fonts;
		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, fontNames));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Font.this).edit();
				editor.putString("font", fontNames[position]);
				// apply writes in the background, so the screen closes without waiting for it.
				editor.apply();
				finish();
			}
		});
	}
}
