/*
 * Shows a list of titles from a string-array resource, each paired with a numbered label, and
 * filters it live from a search box. onCreate builds two index-aligned arrays (titles and labels),
 * and MyAdapter draws both for each row. The search box's text watcher rebuilds filtered copies of
 * both arrays and sets a fresh adapter on every keystroke. A long press adds the pressed title to
 * a selection stored in shared preferences as "%"-joined strings, which getView reads to show a
 * marker icon. When the "farsi" preference is on, all displayed text goes through Tools.fa.
 */
package ir.renmeto.nahj;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ir.renmeto.help.Tools;

import java.util.ArrayList;
import java.util.Arrays;

public class NamesOLD extends ListActivity {

    /**
     * Holds only the unfiltered adapter from onCreate; the adapters built while filtering are set
     * on the list view without being stored here.
     */
    ArrayAdapter<String> adapter = null;
    ArrayList<String> array_sort1 = new ArrayList<String>();
    /**
     * Used first to build the labels in onCreate, then cleared and reused as the buffer for
     * filtered labels.
     */
    ArrayList<String> array_sort2 = new ArrayList<String>();
    EditText et;
    /**
     * items1 and items2 must stay the same length and aligned by index, because the adapter reads
     * the label at the same position as each title.
     */
    String[] items1, items2, filtered_titles, filtered_numbers;
    int textlength = 0;
    /**
     * Re-read from preferences in the click handler and in getView, so a change in settings shows
     * up without recreating the activity.
     */
    boolean farsi;
    Typeface font1, font2;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_names);


        // getActionBar is only called above API level 10, since older platforms have no action
        // bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5f4f36")));
            getActionBar().setDisplayShowTitleEnabled(false);
            getActionBar().setDisplayShowTitleEnabled(true);
        }
        font1 = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
        font2 = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");


        // Looks up the platform's action bar title view by resource name; the null check covers
        // platforms where it is not found.
        int actionBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView actionBarTitleView = (TextView) getWindow().findViewById(actionBarTitle);
        if (actionBarTitleView != null) {
            actionBarTitleView.setTypeface(font1);
        }
        items1 = getResources().getStringArray(R.array.Nameha);
        // Labels are 1-based: with three titles, name_nom is formatted with 1, 2 and 3.
        for (int k = 1; k < items1.length + 1; k++) {
            array_sort2.add(String.format(getResources().getString(R.string.name_nom), k));
        }
        items2 = array_sort2.toArray(new String[array_sort2.size()]);

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // When "transtype" is set, the titles are sorted, but each label still carries the title's
        // position in the resource array.
        if (prefs.getBoolean("transtype", false)) {
            // sort titles alphabetically, keeping each title's original number
            Arrays.sort(items1);
            String[] titlesnom = getResources().getStringArray(R.array.Nameha);
            array_sort2.clear();
            // For each sorted title, finds its index in the unsorted resource array and uses index
            // + 1. For example, resource order [B, A] sorts to [A, B] with labels 2 and 1. Each
            // equal title adds a label, so titles and labels stay aligned only while the titles
            // are distinct.
            for (int l = 0; l < items1.length; l++) {
                for (int o = 0; o < titlesnom.length; o++) {
                    if (items1[l].equals(titlesnom[o])) {
                        array_sort2.add(String.format(getResources().getString(R.string.name_nom), o + 1));
                    }
                }
            }
            items2 = array_sort2.toArray(new String[array_sort2.size()]);

        }

        // The simple_list_item_1 layout only satisfies the ArrayAdapter constructor, because
        // MyAdapter.getView inflates its own row layout.
        adapter = new MyAdapter(this, android.R.layout.simple_list_item_1, R.id.textViewlist, items1, items2);
        setListAdapter(adapter);
        et = (EditText) findViewById(R.id.searchText1);
        et.setTypeface(font1);

        farsi = prefs.getBoolean("farsi", false);
        // The hint is replaced only in farsi mode; otherwise the layout's own hint stays.
        if (farsi) {
            et.setHint(Tools.fa(getResources().getString(R.string.name_search)));
        }

        et.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Keeps each title whose text contains the typed text (case-sensitive), with the
                // label at the same index. A filtered row therefore keeps its original number:
                // typing "ab" over [abc, xyz] leaves only abc and its label. Empty text matches
                // every title and brings back the full list.
                textlength = et.getText().length();
                array_sort1.clear();
                array_sort2.clear();

                for (int i = 0; i < items1.length; i++) {
                    if (textlength <= items1[i].length()) {
                        if (items1[i].contains(et.getText().toString())) {
                            array_sort1.add(items1[i]);
                            array_sort2.add(items2[i]);
                        }
                    }
                }
                filtered_titles = array_sort1.toArray(new String[array_sort1
                        .size()]);
                filtered_numbers = array_sort2.toArray(new String[array_sort2
                        .size()]);
                // Replacing the adapter makes list positions refer to the filtered arrays, which
                // the click and context handlers rely on by reading items through the list view.
                NamesOLD.this.getListView().setAdapter(
                        new MyAdapter(NamesOLD.this,
                                android.R.layout.simple_list_item_1,
                                R.id.textViewlist, filtered_titles, filtered_numbers));
            }
        });

        // A long press on any row opens the menu built in onCreateContextMenu.
        registerForContextMenu(getListView());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_asli, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.item1:// about
                // The about dialog uses a transparent background and no title bar. Each
                // about_texts entry is appended after a blank line, and in farsi mode Tools.fa is
                // applied to the whole accumulated text on each pass.
                Dialog dialog = new Dialog(this);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_about);
                TextView title = (TextView) dialog.findViewById(R.id.textView1);
                TextView message = (TextView) dialog
                        .findViewById(R.id.textView2);

                title.setTypeface(font2);
                message.setTypeface(font1);

                String[] items = getResources().getStringArray(
                        R.array.about_texts);
                for (int i = 0; i < items.length; i++) {
                    if (farsi) {
                        message.setText(Tools.fa(message.getText() + "\n\n"
                                + items[i]));
                    } else {
                        message.setText(message.getText() + "\n\n" + items[i]);
                    }
                }

                dialog.show();
                break;
            case R.id.item3:// search
                Intent sear = new Intent(NamesOLD.this, Search.class);
                startActivity(sear);
                break;
            case R.id.item4:// selected
                Intent selec = new Intent(NamesOLD.this, Selecteds.class);
                startActivity(selec);
                break;

            case R.id.item2:// Settings
                Intent pref = new Intent(NamesOLD.this, Preferences.class);
                startActivity(pref);
                break;

        }
        // Returns the superclass result even for the handled items, rather than true.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Reads the title from whichever adapter is current, so a click in a filtered list
        // resolves correctly. That title is shown in a toast and then matched against the resource
        // titles. If no title matches, Contents starts without the "NAME" extra.
        Intent cnt = new Intent(NamesOLD.this, Contents.class);

        farsi = prefs.getBoolean("farsi", false);
        String s;
        if (farsi) {
            s = Tools.fa(l.getItemAtPosition(position).toString());
        } else {
            s = l.getItemAtPosition(position).toString();
        }
        Toast.makeText(NamesOLD.this, s, Toast.LENGTH_LONG).show();
        String[] titles = getResources().getStringArray(R.array.Nameha);
        for (int i = 0; i < titles.length; i++) {
            if (titles[i].equals(l.getItemAtPosition(position))) {
                cnt.putExtra("NAME", titles[i]);
            }
        }
        startActivity(cnt);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Each context item's id equals its index in the contextmenu array; onContextItemSelected
        // acts only on id 0.
        menu.setHeaderTitle(getResources().getString(R.string.select_title));
        String[] menuItems = getResources().getStringArray(R.array.contextmenu);
        for (int i = 0; i < menuItems.length; i++) {
            menu.add(Menu.NONE, i, i, menuItems[i]);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position indexes the list view's current adapter, so it also works while a filter
        // is active.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        String[] titles = getResources().getStringArray(R.array.Nameha);

        switch (menuItemIndex) {
            case 0:// selected
                SharedPreferences sp = PreferenceManager
                        .getDefaultSharedPreferences(getBaseContext());
                boolean tekrary = false;
                // Splits the stored selection on "%" and marks the pressed title as a duplicate if
                // any part equals it. A duplicate is not stored again.
                if (sp.getString("SELECTEDi", null) != null) {
                    String[] itemh2 = sp.getString("SELECTEDi", null).split("%");
                    for (int h = 0; h < itemh2.length; h++) {
                        if (getListView().getItemAtPosition(info.position)
                                .equals(itemh2[h])) {
                            tekrary = true;
                            Toast.makeText(NamesOLD.this, R.string.tekrary,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                SharedPreferences.Editor edit = sp.edit();
                if (sp.getString("SELECTEDi", null) != null) {
                    if (!tekrary) {
                        // New titles are prepended: a stored "A" becomes "B%A" after adding B.
                        // SELECTEDj receives a parallel "NAME i" entry, where i is the 0-based
                        // resource index, so the third title gives "NAME 2" even though its label
                        // shows 3.
                        edit.putString("SELECTEDi", getListView()
                                .getItemAtPosition(info.position)
                                + "%"
                                + sp.getString("SELECTEDi", null));

                        // for list open
                        for (int i = 0; i < titles.length; i++) {
                            if (titles[i].equals(getListView()
                                    .getItemAtPosition(info.position))) {
                                edit.putString("SELECTEDj", "NAME " + i + "%"
                                        + sp.getString("SELECTEDj", null));
                            }
                        }
                    }
                } else {
                    // The first selection is stored alone, with no separator, so later splits
                    // yield it as a single part.
                    edit.putString(
                            "SELECTEDi",
                            getListView().getItemAtPosition(info.position)
                                    .toString());

                    // for list open
                    for (int i = 0; i < titles.length; i++) {
                        if (titles[i].equals(getListView()
                                .getItemAtPosition(info.position))) {
                            edit.putString("SELECTEDj", "NAME " + i);
                        }
                    }
                }
                // commit writes synchronously, so the getView calls triggered below already see
                // the new selection.
                edit.commit();

                if (!tekrary) {
                    boolean farsi = sp.getBoolean("farsi", false);
                    String s;
                    if (farsi) {
                        s = Tools.fa(getResources().getString(R.string.selfin));
                    } else {
                        s = getResources().getString(R.string.selfin);
                    }
                    Toast.makeText(NamesOLD.this, s, Toast.LENGTH_SHORT).show();

                }

                // Forces every visible row through getView again, so the marker appears on the
                // newly selected title.
                getListView().invalidateViews();
                break;

        }
        return true;
    }

    /**
     * Draws one row per title, showing the title and the label at the same index, plus a marker
     * when the title is in the stored selection.
     */
    private class MyAdapter extends ArrayAdapter<String> {

        String[] itemstitr;
        String[] itemsnom;

        public MyAdapter(Context context, int resource, int textViewResourceId,
                         String[] objects1, String[] objects2) {
            super(context, resource, textViewResourceId, objects1);
            itemstitr = objects1;
            itemsnom = objects2;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so rows are rebuilt
            // while scrolling and any enabled animation replays each time.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.list_item, parent, false);
            ImageView imsel = (ImageView) view.findViewById(R.id.imageView1);
            // The marker starts hidden and becomes visible only when the title equals one of the
            // "%"-separated parts of SELECTEDi.
            imsel.setVisibility(ImageView.GONE);

            TextView tv = (TextView) view.findViewById(R.id.textViewlist);
            TextView tvno = (TextView) view.findViewById(R.id.textViewlistno);
            tv.setTypeface(font1);
            tvno.setTypeface(font2);

            farsi = prefs.getBoolean("farsi", false);
            if (farsi) {
                tv.setText(Tools.fa(itemstitr[position]));
                tvno.setText(Tools.fa(itemsnom[position]));
            } else {
                tv.setText(itemstitr[position]);
                tvno.setText(itemsnom[position]);
            }

            // for selecteds
            String dh1 = prefs.getString("SELECTEDi", null);
            if (dh1 != null) {
                String[] itemt = dh1.split("%");
                for (int m = 0; m < itemt.length; m++) {
                    if (itemstitr[position].equals(itemt[m])) {
                        imsel.setVisibility(ImageView.VISIBLE);
                    }
                }
            }
            // With "animon" on, each row zooms in and its marker fades in as it is drawn.
            boolean animonoff = prefs.getBoolean("animon", false);
            if (animonoff) {
                view.startAnimation(AnimationUtils.loadAnimation(
                        getBaseContext(), R.anim.zoom_enter));
                imsel.startAnimation(AnimationUtils.loadAnimation(
                        getBaseContext(), R.anim.fade_in));
            }
            return view;
        }
    }

}
