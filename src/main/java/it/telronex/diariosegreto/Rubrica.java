/*
 * Shows a phone book of name and phone pairs, stored in the SQLite table "rubrica", split across
 * eight alphabetical pages of a ViewPager. loadContacts reads every row in name order into the
 * static arrays names and phones, then deals them by first letter into groupedNames and
 * groupedPhones. The static PlaceholderFragment reads those arrays directly when it builds a
 * page's rows. The add, delete and edit dialogs each open a ContactDao, change the table and close
 * it, then call loadContacts and notifyDataSetChanged so every page is rebuilt from fresh data.
 * The static mContext and prefs are set by the activity and read by the fragment, so onCreate must
 * fill them before the adapter creates any page.
 */
package it.telronex.diariosegreto;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import it.telronex.database.ContactDao;

public class Rubrica extends FragmentActivity {
    /**
     * Flat list filled by loadContacts in the query's name order; position ii in names and in
     * phones is the same row. Only the first contactCount entries are meaningful. loadContacts
     * replaces both arrays with ones sized to the row count when the table has more rows than
     * groupedNames[0].length.
     */
    private static String[] names = new String[100];
    private static String[] phones = new String[100];
    /**
     * First index is the page, 0 to 7, matching getCount and the titles in getPageTitle; second index is the
     * row within that page. groupedPhones uses the same indexes.
     */
    private static String[][] groupedNames = new String[8][50];
    /**
     * Phone for the name held in the same cell of groupedNames, so both must always be written
     * together.
     */
    private static String[][] groupedPhones = new String[8][50];
    /**
     * Static so the static PlaceholderFragment can reach the assets for fonts. It is assigned in
     * loadContacts, and the dialogs and pages use it only after onCreate has run that method.
     */
    @SuppressLint("StaticFieldLeak")
    static Context mContext;
    /**
     * Shared with PlaceholderFragment, which reads the "font" key from it. It is set in onCreate
     * before the pager adapter exists.
     */
    static SharedPreferences prefs;
    /**
     * Replaced by each database operation; every handler opens its own instance and closes its
     * helper before reloading.
     */
    private ContactDao contactDao;
    /**
     * Number of rows with a non-empty name loaded by the last loadContacts; the distribution loop
     * reads only this many entries of names.
     */
    int contactCount = 0;
    /**
     * Read from the launch intent's "PREMIUM" extra and passed on unchanged to Chgpwd and
     * Achievement; it stays false when the intent has no extras.
     */
    boolean premium = false;
    /**
     * The dialogs use pagerAdapter to refresh pages after a change and pager.getCurrentItem() to
     * pick which page's slot they edit or call.
     */
    SectionsPagerAdapter pagerAdapter;
    ViewPager pager;

    /**
     * Loads the contacts before inflating the layout, so the first pages the adapter creates
     * already find filled arrays and a set mContext.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();  //leggo gli extra
        if (extras != null) {                 //e recupero le informazioni necessarie
            premium = extras.getBoolean("PREMIUM");
        }

        loadContacts();

        // Must be set before the adapter is attached below, because building a page reads prefs
        // for the font.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        setContentView(R.layout.rubrica);

        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        pager = (ViewPager) findViewById(R.id.pager);
        // Attaching the adapter makes the pager create its first fragments, which read
        // groupedNames and groupedPhones.
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_diario, menu);
        return true;
    }

    /**
     * Returns true for the three items handled here and defers any other item to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.chgpwd:
                Intent intentchgpwd = new Intent(this, Chgpwd.class);
                intentchgpwd.putExtra("PREMIUM", premium);
                // Asks for a backup before leaving for the password screen, the same as the back
                // and save paths do.
                notifyBackup();
                startActivity(intentchgpwd);
                return true;
            case R.id.achieve:
                Intent intentachieve = new Intent(this, Achievement.class);
                intentachieve.putExtra("PREMIUM", premium);
                startActivity(intentachieve);
                return true;
            // The home button closes the screen without the backup request made by onBackPressed
            // and salva.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens a dialog for a new name and number. On OK it inserts the row and reloads all pages;
     * cancelling closes the dialog without touching the database.
     */
    public void nuovonumero(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.nuovonumero);
        dialog.setCancelable(true);
        // Every dialog and page loads its typeface from the assets path "font/" plus this
        // preference value, so all text uses the same font.
        final String fpref = prefs.getString("font", "");
        Typeface nfont = Typeface.createFromAsset(mContext.getAssets(), "font/" + fpref);
        final EditText tnomei = (EditText) dialog.findViewById(R.id.nomei);
        tnomei.setTypeface(nfont);
        TextView tnome = (TextView) dialog.findViewById(R.id.nome);
        tnome.setTypeface(nfont);
        final EditText tnumeroi = (EditText) dialog.findViewById(R.id.numeroi);
        tnumeroi.setTypeface(nfont);
        TextView tnumero = (TextView) dialog.findViewById(R.id.numero);
        tnumero.setTypeface(nfont);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancella = (Button) dialog.findViewById(R.id.cancella);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText nomei = (EditText) dialog.findViewById(R.id.nomei);
                EditText numeroi = (EditText) dialog.findViewById(R.id.numeroi);
                // A fresh DAO per click. It is opened here and closed below on both the success
                // path and the constraint-failure path.
                contactDao = new ContactDao(mContext);
                contactDao.open();
                try {
                    if (nomei.getText() != null && numeroi.getText() != null) {
                        ContentValues newcontact = ContactDao.buildContactValues(nomei.getText().toString(), numeroi.getText().toString());
                        // insertOrThrow raises SQLiteConstraintException when the table's
                        // constraints reject the row. Only that exception is caught, and it shows
                        // R.string.esistente before the same close and reload steps.
                        contactDao.database.insertOrThrow("rubrica", null, newcontact);
                    }
                } catch (SQLiteConstraintException e) {
                    Toast.makeText(mContext, getResources().getString(R.string.esistente), Toast.LENGTH_SHORT).show();
                }
                // Order matters: close the database, rebuild the static arrays, then notify the
                // adapter. Because getItemPosition returns POSITION_NONE, the pages are recreated
                // from the new arrays and not from the old ones.
                contactDao.dbHelper.close();
                dialog.dismiss();
                loadContacts();
                pagerAdapter.notifyDataSetChanged();
            }
        });
        // Cancel only dismisses; the database and arrays are left as they were.
        cancella.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens a dialog that asks for a name and deletes the matching contact via
     * ContactDao.deleteContact, then reloads the pages.
     */
    public void cancella(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cancellanumero);
        dialog.setCancelable(true);
        final String fpref = prefs.getString("font", "");
        Typeface nfont = Typeface.createFromAsset(mContext.getAssets(), "font/" + fpref);
        final EditText tnomei = (EditText) dialog.findViewById(R.id.nomei);
        tnomei.setTypeface(nfont);
        TextView tnome = (TextView) dialog.findViewById(R.id.nome);
        tnome.setTypeface(nfont);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancella = (Button) dialog.findViewById(R.id.cancella);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText nomei = (EditText) dialog.findViewById(R.id.nomei);
                contactDao = new ContactDao(mContext);
                contactDao.open();
                try {
                    if (nomei.getText() != null) {
                        contactDao.deleteContact(nomei.getText().toString());
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, getResources().getString(R.string.nonesistente), Toast.LENGTH_SHORT).show();
                }
                // Runs after either outcome so the connection is released and the pages show the
                // table's current contents.
                contactDao.dbHelper.close();
                dialog.dismiss();
                loadContacts();
                pagerAdapter.notifyDataSetChanged();
            }
        });
        cancella.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Save button: requests a backup of the changed data and closes the screen, the same as the
     * back key.
     */
    public void salva(View view) {
        notifyBackup();
        finish();
    }

    /**
     * Rebuilds all four static arrays from the table. It clears the old values, reads rows sorted
     * by name, deletes rows whose name is empty, and deals each remaining row to one of eight
     * pages by its first character. Every add, delete and edit handler calls it before
     * notifyDataSetChanged.
     */
    protected final void loadContacts() {
        //clear the tables
        for (int ii = 0; ii < 8; ii++) {
            // Resets slots 0 to 8 of each page, which includes the eight slots 0 to 7 that a page
            // displays, so a page that lost contacts shows blanks instead of stale names.
            for (int jj = 0; jj < 9; jj++) {
                groupedNames[ii][jj] = null;
                groupedPhones[ii][jj] = null;
            }
        }
        // Resets the first 50 entries of the flat arrays; entries past contactCount are not read
        // by the distribution loop.
        for (int ii = 0; ii < 50; ii++) {
            names[ii] = null;
            phones[ii] = null;
        }
        //now load contacts
        mContext = this;
        contactDao = new ContactDao(this);
        contactDao.open();
        // Sorting by "nome" makes each page list its contacts in name order, because the loop
        // below appends to a page in the order it reads the rows.
        Cursor newContacts = contactDao.database.query("rubrica", new String[]{"nome", "telefono"},
                null, null, null, null, "nome");
        // The tables grow when there are more rows than a page holds, so every row has a slot.
        if (newContacts.getCount() > groupedNames[0].length) {
            // For example, 60 rows exceed the 50-slot pages, so names and phones get 60 entries
            // each and both grouped tables become 8 by 60, all null, before filling.
            names = new String[newContacts.getCount()];
            phones = new String[newContacts.getCount()];
            groupedNames = new String[8][newContacts.getCount()];
            groupedPhones = new String[8][newContacts.getCount()];
        }
        int index = 0;
        contactCount = 0;

        if (newContacts != null) {
            if (newContacts.getCount() > 0) {
                while (newContacts.moveToNext()) {
                    names[index] = newContacts.getString(newContacts.getColumnIndex("nome"));
                    phones[index] = newContacts.getString(newContacts.getColumnIndex("telefono"));
                    // A row with an empty name is deleted from the table, and index steps back so
                    // the next row overwrites its slot. For example, rows "", "Anna", "Bruno" give
                    // Anna at 0, Bruno at 1 and contactCount 2.
                    if (names[index].equals("")) {
                        phones[index] = null;
                        // Deletes through the same open DAO while the cursor is still being read;
                        // the helper is closed only after the loop.
                        contactDao.deleteContact(names[index]);
                        index--;
                    }
                    index++;
                    contactCount = index;
                }
            }
        }
        // The cursor and helper are closed before grouping, which needs only the arrays.
        newContacts.close();
        contactDao.dbHelper.close();

        //distribute contacts
        int ii1 = 0, ii2 = 0, ii3 = 0, ii4 = 0, ii5 = 0, ii6 = 0, ii7 = 0, ii8 = 0;
        String firstchar;
        for (int ii = 0; ii < contactCount; ii++) {
            // The first character is taken from a name known to be non-empty, since empty names
            // were removed above.
            firstchar = names[ii].substring(0, 1);
            // Grouping is case-insensitive and follows the page titles in getPageTitle. For example, "mario"
            // and "Mario" go to page 3 ("MNO").
            switch (firstchar) {
                case "A":
                case "a":
                case "B":
                case "b":
                case "C":
                case "c":
                    groupedNames[0][ii1] = names[ii];
                    groupedPhones[0][ii1] = phones[ii];
                    ii1++;
                    break;
                case "D":
                case "d":
                case "E":
                case "e":
                case "F":
                case "f":
                case "G":
                case "g":
                    groupedNames[1][ii2] = names[ii];
                    groupedPhones[1][ii2] = phones[ii];
                    ii2++;
                    break;
                case "H":
                case "h":
                case "I":
                case "i":
                case "J":
                case "j":
                case "K":
                case "k":
                case "L":
                case "l":
                    groupedNames[2][ii3] = names[ii];
                    groupedPhones[2][ii3] = phones[ii];
                    ii3++;
                    break;
                case "M":
                case "m":
                case "N":
                case "n":
                case "O":
                case "o":
                    groupedNames[3][ii4] = names[ii];
                    groupedPhones[3][ii4] = phones[ii];
                    ii4++;
                    break;
                case "P":
                case "p":
                case "Q":
                case "q":
                case "R":
                case "r":
                case "S":
                case "s":
                    groupedNames[4][ii5] = names[ii];
                    groupedPhones[4][ii5] = phones[ii];
                    ii5++;
                    break;
                case "T":
                case "t":
                case "U":
                case "u":
                case "V":
                case "v":
                    groupedNames[5][ii6] = names[ii];
                    groupedPhones[5][ii6] = phones[ii];
                    ii6++;
                    break;
                case "W":
                case "w":
                case "X":
                case "x":
                case "Y":
                case "y":
                case "Z":
                case "z":
                    groupedNames[6][ii7] = names[ii];
                    groupedPhones[6][ii7] = phones[ii];
                    ii7++;
                    break;
                // Any first character outside A to Z and a to z goes to page 7, titled "***". For
                // example, "3B" or "Élodie" lands there, because neither "3" nor "É" matches a
                // case above.
                default:
                    groupedNames[7][ii8] = names[ii];
                    groupedPhones[7][ii8] = phones[ii];
                    ii8++;
            }
        }
    }

    /**
     * Edits the contact in slot 1 of the current page, the second displayed row. The name is shown
     * read-only and only the number can change; the update is keyed by the name in that slot. mod1
     * to mod8 differ only in the slot they use, which is one less than their number.
     */
    public void mod2(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.nuovonumero);
        dialog.setCancelable(true);
        final String fpref = prefs.getString("font", "");
        Typeface nfont = Typeface.createFromAsset(mContext.getAssets(), "font/" + fpref);
        final EditText tnomei = (EditText) dialog.findViewById(R.id.nomei);
        tnomei.setTypeface(nfont);
        // Making the name field not focusable keeps it fixed, because the update finds the row by
        // that stored name and not by the field's text.
        tnomei.setFocusable(false);
        tnomei.setText(groupedNames[pager.getCurrentItem()][1]);
        TextView tnome = (TextView) dialog.findViewById(R.id.nome);
        tnome.setTypeface(nfont);
        final EditText tnumeroi = (EditText) dialog.findViewById(R.id.numeroi);
        tnumeroi.setTypeface(nfont);
        tnumeroi.setText(groupedPhones[pager.getCurrentItem()][1]);
        TextView tnumero = (TextView) dialog.findViewById(R.id.numero);
        tnumero.setTypeface(nfont);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancella = (Button) dialog.findViewById(R.id.cancella);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText numeroi = (EditText) dialog.findViewById(R.id.numeroi);
                contactDao = new ContactDao(mContext);
                contactDao.open();
                // A null text is written as the empty number "", so the row always receives some
                // value.
                if (numeroi.getText() != null) {
                    // The slot is read again at click time from the current page, then the table
                    // is updated, closed and reloaded so the page shows the new number.
                    contactDao.updateContact(groupedNames[pager.getCurrentItem()][1], numeroi.getText().toString());
                } else {
                    contactDao.updateContact(groupedNames[pager.getCurrentItem()][1], "");
                }
                contactDao.dbHelper.close();
                dialog.dismiss();
                loadContacts();
                pagerAdapter.notifyDataSetChanged();
            }
        });
        cancella.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same as mod2 but for slot 2, the third displayed row of the current page.
     */
    public void mod3(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.nuovonumero);
        dialog.setCancelable(true);
        final String fpref = prefs.getString("font", "");
        Typeface nfont = Typeface.createFromAsset(mContext.getAssets(), "font/" + fpref);
        final EditText tnomei = (EditText) dialog.findViewById(R.id.nomei);
        tnomei.setTypeface(nfont);
        tnomei.setFocusable(false);
        tnomei.setText(groupedNames[pager.getCurrentItem()][2]);
        TextView tnome = (TextView) dialog.findViewById(R.id.nome);
        tnome.setTypeface(nfont);
        final EditText tnumeroi = (EditText) dialog.findViewById(R.id.numeroi);
        tnumeroi.setTypeface(nfont);
        tnumeroi.setText(groupedPhones[pager.getCurrentItem()][2]);
        TextView tnumero = (TextView) dialog.findViewById(R.id.numero);
        tnumero.setTypeface(nfont);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancella = (Button) dialog.findViewById(R.id.cancella);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText numeroi = (EditText) dialog.findViewById(R.id.numeroi);
                contactDao = new ContactDao(mContext);
                contactDao.open();
                if (numeroi.getText() != null) {
                    contactDao.updateContact(groupedNames[pager.getCurrentItem()][2], numeroi.getText().toString());
                } else {
                    contactDao.updateContact(groupedNames[pager.getCurrentItem()][2], "");
                }
                contactDao.dbHelper.close();
                dialog.dismiss();
                loadContacts();
                pagerAdapter.notifyDataSetChanged();
            }
        });
        cancella.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same as mod2 but for slot 3, the fourth displayed row of the current page.
     */
    public void mod4(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.nuovonumero);
        dialog.setCancelable(true);
        final String fpref = prefs.getString("font", "");
        Typeface nfont = Typeface.createFromAsset(mContext.getAssets(), "font/" + fpref);
        final EditText tnomei = (EditText) dialog.findViewById(R.id.nomei);
        tnomei.setTypeface(nfont);
        tnomei.setFocusable(false);
        tnomei.setText(groupedNames[pager.getCurrentItem()][3]);
        TextView tnome = (TextView) dialog.findViewById(R.id.nome);
        tnome.setTypeface(nfont);
        final EditText tnumeroi = (EditText) dialog.findViewById(R.id.numeroi);
        tnumeroi.setTypeface(nfont);
        tnumeroi.setText(groupedPhones[pager.getCurrentItem()][3]);
        TextView tnumero = (TextView) dialog.findViewById(R.id.numero);
        tnumero.setTypeface(nfont);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancella = (Button) dialog.findViewById(R.id.cancella);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText numeroi = (EditText) dialog.findViewById(R.id.numeroi);
                contactDao = new ContactDao(mContext);
                contactDao.open();
                if (numeroi.getText() != null) {
                    contactDao.updateContact(groupedNames[pager.getCurrentItem()][3], numeroi.getText().toString());
                } else {
                    contactDao.updateContact(groupedNames[pager.getCurrentItem()][3], "");
                }
                contactDao.dbHelper.close();
                dialog.dismiss();
                loadContacts();
                pagerAdapter.notifyDataSetChanged();
            }
        });
        cancella.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same as mod2 but for slot 4, the fifth displayed row of the current page.
     */
    public void mod5(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.nuovonumero);
        dialog.setCancelable(true);
        final String fpref = prefs.getString("font", "");
        Typeface nfont = Typeface.createFromAsset(mContext.getAssets(), "font/" + fpref);
        final EditText tnomei = (EditText) dialog.findViewById(R.id.nomei);
        tnomei.setTypeface(nfont);
        tnomei.setFocusable(false);
        tnomei.setText(groupedNames[pager.getCurrentItem()][4]);
        TextView tnome = (TextView) dialog.findViewById(R.id.nome);
        tnome.setTypeface(nfont);
        final EditText tnumeroi = (EditText) dialog.findViewById(R.id.numeroi);
        tnumeroi.setTypeface(nfont);
        tnumeroi.setText(groupedPhones[pager.getCurrentItem()][4]);
        TextView tnumero = (TextView) dialog.findViewById(R.id.numero);
        tnumero.setTypeface(nfont);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancella = (Button) dialog.findViewById(R.id.cancella);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText numeroi = (EditText) dialog.findViewById(R.id.numeroi);
                contactDao = new ContactDao(mContext);
                contactDao.open();
                if (numeroi.getText() != null) {
                    contactDao.updateContact(groupedNames[pager.getCurrentItem()][4], numeroi.getText().toString());
                } else {
                    contactDao.updateContact(groupedNames[pager.getCurrentItem()][4], "");
                }
                contactDao.dbHelper.close();
                dialog.dismiss();
                loadContacts();
                pagerAdapter.notifyDataSetChanged();
            }
        });
        cancella.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same as mod2 but for slot 5, the sixth displayed row of the current page.
     */
    public void mod6(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.nuovonumero);
        dialog.setCancelable(true);
        final String fpref = prefs.getString("font", "");
        Typeface nfont = Typeface.createFromAsset(mContext.getAssets(), "font/" + fpref);
        final EditText tnomei = (EditText) dialog.findViewById(R.id.nomei);
        tnomei.setTypeface(nfont);
        tnomei.setFocusable(false);
        tnomei.setText(groupedNames[pager.getCurrentItem()][5]);
        TextView tnome = (TextView) dialog.findViewById(R.id.nome);
        tnome.setTypeface(nfont);
        final EditText tnumeroi = (EditText) dialog.findViewById(R.id.numeroi);
        tnumeroi.setTypeface(nfont);
        tnumeroi.setText(groupedPhones[pager.getCurrentItem()][5]);
        TextView tnumero = (TextView) dialog.findViewById(R.id.numero);
        tnumero.setTypeface(nfont);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancella = (Button) dialog.findViewById(R.id.cancella);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText numeroi = (EditText) dialog.findViewById(R.id.numeroi);
                contactDao = new ContactDao(mContext);
                contactDao.open();
                if (numeroi.getText() != null) {
                    contactDao.updateContact(groupedNames[pager.getCurrentItem()][5], numeroi.getText().toString());
                } else {
                    contactDao.updateContact(groupedNames[pager.getCurrentItem()][5], "");
                }
                contactDao.dbHelper.close();
                dialog.dismiss();
                loadContacts();
                pagerAdapter.notifyDataSetChanged();
            }
        });
        cancella.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same as mod2 but for slot 6, the seventh displayed row of the current page.
     */
    public void mod7(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.nuovonumero);
        dialog.setCancelable(true);
        final String fpref = prefs.getString("font", "");
        Typeface nfont = Typeface.createFromAsset(mContext.getAssets(), "font/" + fpref);
        final EditText tnomei = (EditText) dialog.findViewById(R.id.nomei);
        tnomei.setTypeface(nfont);
        tnomei.setFocusable(false);
        tnomei.setText(groupedNames[pager.getCurrentItem()][6]);
        TextView tnome = (TextView) dialog.findViewById(R.id.nome);
        tnome.setTypeface(nfont);
        final EditText tnumeroi = (EditText) dialog.findViewById(R.id.numeroi);
        tnumeroi.setTypeface(nfont);
        tnumeroi.setText(groupedPhones[pager.getCurrentItem()][6]);
        TextView tnumero = (TextView) dialog.findViewById(R.id.numero);
        tnumero.setTypeface(nfont);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancella = (Button) dialog.findViewById(R.id.cancella);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText numeroi = (EditText) dialog.findViewById(R.id.numeroi);
                contactDao = new ContactDao(mContext);
                contactDao.open();
                if (numeroi.getText() != null) {
                    contactDao.updateContact(groupedNames[pager.getCurrentItem()][6], numeroi.getText().toString());
                } else {
                    contactDao.updateContact(groupedNames[pager.getCurrentItem()][6], "");
                }
                contactDao.dbHelper.close();
                dialog.dismiss();
                loadContacts();
                pagerAdapter.notifyDataSetChanged();
            }
        });
        cancella.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same as mod2 but for slot 7, the last of the eight rows a page displays.
     */
    public void mod8(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.nuovonumero);
        dialog.setCancelable(true);
        final String fpref = prefs.getString("font", "");
        Typeface nfont = Typeface.createFromAsset(mContext.getAssets(), "font/" + fpref);
        final EditText tnomei = (EditText) dialog.findViewById(R.id.nomei);
        tnomei.setTypeface(nfont);
        tnomei.setFocusable(false);
        tnomei.setText(groupedNames[pager.getCurrentItem()][7]);
        TextView tnome = (TextView) dialog.findViewById(R.id.nome);
        tnome.setTypeface(nfont);
        final EditText tnumeroi = (EditText) dialog.findViewById(R.id.numeroi);
        tnumeroi.setTypeface(nfont);
        tnumeroi.setText(groupedPhones[pager.getCurrentItem()][7]);
        TextView tnumero = (TextView) dialog.findViewById(R.id.numero);
        tnumero.setTypeface(nfont);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancella = (Button) dialog.findViewById(R.id.cancella);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText numeroi = (EditText) dialog.findViewById(R.id.numeroi);
                contactDao = new ContactDao(mContext);
                contactDao.open();
                if (numeroi.getText() != null) {
                    contactDao.updateContact(groupedNames[pager.getCurrentItem()][7], numeroi.getText().toString());
                } else {
                    contactDao.updateContact(groupedNames[pager.getCurrentItem()][7], "");
                }
                contactDao.dbHelper.close();
                dialog.dismiss();
                loadContacts();
                pagerAdapter.notifyDataSetChanged();
            }
        });
        cancella.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same as mod2 but for slot 0, the first displayed row of the current page.
     */
    public void mod1(View view) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.nuovonumero);
        dialog.setCancelable(true);
        final String fpref = prefs.getString("font", "");
        Typeface nfont = Typeface.createFromAsset(mContext.getAssets(), "font/" + fpref);
        final EditText tnomei = (EditText) dialog.findViewById(R.id.nomei);
        tnomei.setTypeface(nfont);
        tnomei.setFocusable(false);
        tnomei.setText(groupedNames[pager.getCurrentItem()][0]);
        TextView tnome = (TextView) dialog.findViewById(R.id.nome);
        tnome.setTypeface(nfont);
        final EditText tnumeroi = (EditText) dialog.findViewById(R.id.numeroi);
        tnumeroi.setTypeface(nfont);
        tnumeroi.setText(groupedPhones[pager.getCurrentItem()][0]);
        TextView tnumero = (TextView) dialog.findViewById(R.id.numero);
        tnumero.setTypeface(nfont);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancella = (Button) dialog.findViewById(R.id.cancella);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText numeroi = (EditText) dialog.findViewById(R.id.numeroi);
                contactDao = new ContactDao(mContext);
                contactDao.open();
                if (numeroi.getText() != null) {
                    contactDao.updateContact(groupedNames[pager.getCurrentItem()][0], numeroi.getText().toString());
                } else {
                    contactDao.updateContact(groupedNames[pager.getCurrentItem()][0], "");
                }
                contactDao.dbHelper.close();
                dialog.dismiss();
                loadContacts();
                pagerAdapter.notifyDataSetChanged();
            }
        });
        cancella.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Dials the phone stored at slot index of the page currently shown, using ACTION_CALL with a
     * "tel:" URI. The index matches the row position on the page, so index 0 is the first row.
     */
    private void callNumber(int index) {
        Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + groupedPhones[pager.getCurrentItem()][index]));
        // The call is started with FLAG_ACTIVITY_NEW_TASK. When the permission below is missing,
        // nothing happens: no request is made and no message is shown.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // only place the call if the CALL_PHONE permission has been granted
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent1);
        }
    }

    /**
     * chiama1 to chiama8 each call callNumber with their number minus one, so chiama1 dials slot 0
     * and chiama8 dials slot 7.
     */
    public void chiama1(View view) {
        callNumber(0);
    }

    public void chiama2(View view) {
        callNumber(1);
    }

    public void chiama3(View view) {
        callNumber(2);
    }

    public void chiama4(View view) {
        callNumber(3);
    }

    public void chiama5(View view) {
        callNumber(4);
    }

    public void chiama6(View view) {
        callNumber(5);
    }

    public void chiama7(View view) {
        callNumber(6);
    }

    public void chiama8(View view) {
        callNumber(7);
    }

    /**
     * Replaces the default back behaviour so that leaving the screen first tells BackupManager
     * that the data changed.
     */
    @Override
    public void onBackPressed() {
        notifyBackup();
        finish();
    }

    /**
     * dataChanged only marks the app's data as changed; the platform's backup service decides when
     * a backup actually runs.
     */
    private void notifyBackup() {
        BackupManager bckmngr = new BackupManager(this);
        bckmngr.dataChanged();
    }

    /**
     * Builds one PlaceholderFragment per alphabetical page. As a FragmentStatePagerAdapter it can
     * destroy pages that are off screen, and each page is built again from the static arrays
     * whenever it is recreated.
     */
    public final class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Stores a one-based section number that onCreateView turns back into the page index. For
         * example, position 3 is stored as 4, read back as 3, and shows the "MNO" contacts.
         */
        @Override
        public final Fragment getItem(int position) {
            // Called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class below).
            Fragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(PlaceholderFragment.ARG_SECTION_NUMBER, position + 1);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public final int getItemPosition(Object object) {
            // pages are always recreated when the data set changes
            return POSITION_NONE;
        }

        /**
         * Must stay equal to the first dimension of groupedNames and to the cases in getPageTitle. Each page
         * indexes groupedNames[page].
         */
        @Override
        public final int getCount() {
            // Show 8 total pages.
            return 8;
        }

        /**
         * Titles list the letters that loadContacts assigns to each page; positions outside 0 to 7
         * return null.
         */
        @Override
        public final CharSequence getPageTitle(int position) {
            CharSequence pgtitle = null;
            switch (position) {
                case 0:
                    pgtitle = "ABC";
                    break;
                case 1:
                    pgtitle = "DEFG";
                    break;
                case 2:
                    pgtitle = "HIJKL";
                    break;
                case 3:
                    pgtitle = "MNO";
                    break;
                case 4:
                    pgtitle = "PQRS";
                    break;
                case 5:
                    pgtitle = "TUV";
                    break;
                case 6:
                    pgtitle = "WXYZ";
                    break;
                case 7:
                    pgtitle = "***";
                    break;
            }
            return pgtitle;
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static final class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Builds one page: eight rows, each with a name view and a number view, filled from slots
         * 0 to 7 of groupedNames and groupedPhones for this page. It depends on the static prefs
         * and mContext already set by the activity.
         */
        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Inflate the layout for this fragment
            View frag = inflater.inflate(R.layout.fragment_rubrica_dummy, container, false);
            // When inflation gives no view, the page has no content to fill, so null is returned.
            if (frag == null) {
                return null;
            }

            // Turns the one-based argument from getItem back into the 0 to 7 index used by the
            // grouped arrays.
            final int sectionnumber = this.getArguments().getInt(ARG_SECTION_NUMBER) - 1;
            final String fpref = prefs.getString("font", "");
            Typeface nfont = Typeface.createFromAsset(mContext.getAssets(), "font/" + fpref);
            TextView tcolnome = (TextView) frag.findViewById(R.id.colnome);
            tcolnome.setTypeface(nfont);
            TextView tcolnumero = (TextView) frag.findViewById(R.id.colnumero);
            tcolnumero.setTypeface(nfont);
            TextView tnome;
            tnome = (TextView) frag.findViewById(R.id.nome1);
            // An empty slot is null, and TextView shows null text as blank, so pages with fewer
            // than eight contacts show blank rows.
            tnome.setText(groupedNames[sectionnumber][0]);
            tnome.setTypeface(nfont);
            TextView tnumero;
            tnumero = (TextView) frag.findViewById(R.id.numero1);
            tnumero.setText(groupedPhones[sectionnumber][0]);
            tnumero.setTypeface(nfont);
            // Only rows that hold a contact become clickable. The same pattern is repeated for
            // rows 2 to 8, using slots 1 to 7.
            if (groupedNames[sectionnumber][0] != null) {
                tnome.setClickable(true);
                tnumero.setClickable(true);
            }

            tnome = (TextView) frag.findViewById(R.id.nome2);
            tnome.setText(groupedNames[sectionnumber][1]);
            tnome.setTypeface(nfont);
            tnumero = (TextView) frag.findViewById(R.id.numero2);
            tnumero.setText(groupedPhones[sectionnumber][1]);
            tnumero.setTypeface(nfont);
            if (groupedNames[sectionnumber][1] != null) {
                tnome.setClickable(true);
                tnumero.setClickable(true);
            }

            tnome = (TextView) frag.findViewById(R.id.nome3);
            tnome.setText(groupedNames[sectionnumber][2]);
            tnome.setTypeface(nfont);
            tnumero = (TextView) frag.findViewById(R.id.numero3);
            tnumero.setText(groupedPhones[sectionnumber][2]);
            tnumero.setTypeface(nfont);
            if (groupedNames[sectionnumber][2] != null) {
                tnome.setClickable(true);
                tnumero.setClickable(true);
            }

            tnome = (TextView) frag.findViewById(R.id.nome4);
            tnome.setText(groupedNames[sectionnumber][3]);
            tnome.setTypeface(nfont);
            tnumero = (TextView) frag.findViewById(R.id.numero4);
            tnumero.setText(groupedPhones[sectionnumber][3]);
            tnumero.setTypeface(nfont);
            if (groupedNames[sectionnumber][3] != null) {
                tnome.setClickable(true);
                tnumero.setClickable(true);
            }

            tnome = (TextView) frag.findViewById(R.id.nome5);
            tnome.setText(groupedNames[sectionnumber][4]);
            tnome.setTypeface(nfont);
            tnumero = (TextView) frag.findViewById(R.id.numero5);
            tnumero.setText(groupedPhones[sectionnumber][4]);
            tnumero.setTypeface(nfont);
            if (groupedNames[sectionnumber][4] != null) {
                tnome.setClickable(true);
                tnumero.setClickable(true);
            }

            tnome = (TextView) frag.findViewById(R.id.nome6);
            tnome.setText(groupedNames[sectionnumber][5]);
            tnome.setTypeface(nfont);
            tnumero = (TextView) frag.findViewById(R.id.numero6);
            tnumero.setText(groupedPhones[sectionnumber][5]);
            tnumero.setTypeface(nfont);
            if (groupedNames[sectionnumber][5] != null) {
                tnome.setClickable(true);
                tnumero.setClickable(true);
            }

            tnome = (TextView) frag.findViewById(R.id.nome7);
            tnome.setText(groupedNames[sectionnumber][6]);
            tnome.setTypeface(nfont);
            tnumero = (TextView) frag.findViewById(R.id.numero7);
            tnumero.setText(groupedPhones[sectionnumber][6]);
            tnumero.setTypeface(nfont);
            if (groupedNames[sectionnumber][6] != null) {
                tnome.setClickable(true);
                tnumero.setClickable(true);
            }

            // Slot 7 is the last slot shown. Contacts beyond the eighth on a page stay in the
            // arrays but have no row on screen.
            tnome = (TextView) frag.findViewById(R.id.nome8);
            tnome.setText(groupedNames[sectionnumber][7]);
            tnome.setTypeface(nfont);
            tnumero = (TextView) frag.findViewById(R.id.numero8);
            tnumero.setText(groupedPhones[sectionnumber][7]);
            tnumero.setTypeface(nfont);
            if (groupedNames[sectionnumber][7] != null) {
                tnome.setClickable(true);
                tnumero.setClickable(true);
            }
            return frag;
        }
    }
}
