/*
 * Lists the titles of the KGharib string array with a numbered label beside each. The user can
 * filter the list by substring, open Contents for a tapped title and add a title to the favourites
 * kept through SelectingFavDB. onCreate builds items1 (titles) and items2 (labels) as parallel
 * arrays, optionally sorted by title. The search watcher and MyAdapter both depend on that index
 * pairing. MyAdapter queries the favourites database for each row to show a marker, so onResume
 * and adding a favourite invalidate the list views to redraw those markers. The options menu opens
 * an about dialog or other screens.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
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

import ir.renmeto.help.SelectingFavDB;
import ir.renmeto.help.Tools;

import java.util.ArrayList;
import java.util.Arrays;

public class KGharib extends ListActivity {
	Typeface font1;
	Typeface font2;
	ArrayAdapter<String> adapter = null;
	EditText et;
	SelectingFavDB faving;
	String[] items2;
	String[] items1;
	/**
	 * Scratch lists reused by onCreate to build the labels and by the search watcher to collect
	 * matching titles and labels; both are cleared before reuse.
	 */
	ArrayList<String> array_sort1 = new ArrayList<String>();
	ArrayList<String> array_sort2 = new ArrayList<String>();
	String filtered_titles[];
	String filtered_numbers[];
	int textlength = 0;
	boolean farsi;
	SharedPreferences settings;

	@Override
	protected void onResume() {
		super.onResume();
		getListView().invalidateViews();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kgharib);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#5f4f36")));
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
		}

		settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		font1 = Typeface.createFromAsset(getAssets(),
				"fonts/" + settings.getString("fnt1", "font1") + ".ttf");
		font2 = Typeface.createFromAsset(getAssets(),
				"fonts/" + settings.getString("fnt2", "font2") + ".ttf");

		int actionBarTitle = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");

		// Here is the action bar title text view:
		TextView actionBarTitleView = (TextView) getWindow().findViewById(
				actionBarTitle);

		if (actionBarTitleView != null) {
			actionBarTitleView.setTypeface(font1);
		}

		faving = new SelectingFavDB(this);

		items1 = getResources().getStringArray(R.array.KGharib);

		// Labels are numbered from 1, so three titles get kgharib_nom formatted with 1, 2 and 3.
		for (int k = 1; k < items1.length + 1; k++)
			array_sort2.add(String.format(
					getResources().getString(R.string.kgharib_nom), k));
		items2 = array_sort2.toArray(new String[array_sort2.size()]);

		// With "transtype" set, the titles are sorted and each label is rebuilt from the title's
		// position in the unsorted array plus one. For example, original order [C, A] becomes [A,
		// C] with labels 2 and 1, so a title keeps its original number.
		if (settings.getBoolean("transtype", false)) {
			Arrays.sort(items1);
			String[] titlesnom = getResources().getStringArray(R.array.KGharib);
			array_sort2.clear();
			for (int l = 0; l < items1.length; l++)
				for (int o = 0; o < titlesnom.length; o++)
					if (items1[l].equals(titlesnom[o]))
						array_sort2.add(String.format(getResources().getString(
								R.string.kgharib_nom), o+1));
			items2 = array_sort2.toArray(new String[array_sort2.size()]);
		}
		// The titles are the adapter's items, so getItemAtPosition returns a title, while the
		// labels travel alongside for getView to show.
		adapter = new MyAdapter(this, android.R.layout.simple_list_item_1,
				R.id.textViewlist, items1, items2);
		setListAdapter(adapter);

		et = (EditText) findViewById(R.id.searchText1);
		et.setTypeface(font1);
		// Makes the field focusable once it is touched and returns false so the normal touch
		// handling still places the cursor.
		et.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});
		farsi=settings.getBoolean("farsi", false);
		if (farsi)
			et.setHint(Tools.fa(getResources().getString(R.string.kgharib_search)));

		et.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Rebuilds the filtered titles and labels on each text change, keeping pairs at the
			// same index. An empty query matches every title because contains("") is true. Titles
			// shorter than the query are skipped, since they cannot contain it. For example, "ab"
			// keeps "xab" and drops "a".
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				textlength = et.getText().length();
				array_sort1.clear();
				array_sort2.clear();
				for (int i = 0; i < items1.length; i++) {
					if (textlength <= items1[i].length()) {
						if (items1[i].contains(
								et.getText().toString())) {
							array_sort1.add(items1[i]);
							array_sort2.add(items2[i]);
						}
					}
				}
				filtered_titles = array_sort1.toArray(new String[array_sort1.size()]);
				filtered_numbers = array_sort2.toArray(new String[array_sort2.size()]);
				// The adapter is set straight on the list view, so later clicks and context menu
				// positions refer to the filtered list.
				getListView().setAdapter(
						new MyAdapter(KGharib.this,
								android.R.layout.simple_list_item_1,
								R.id.textViewlist, filtered_titles, filtered_numbers));
			}

		});
		registerForContextMenu(getListView());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_asli, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item1:
			// requestWindowFeature must come before setContentView, because Android rejects window
			// features once content has been added.
			final Dialog dialog = new Dialog(this);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_about);
			TextView title=(TextView) dialog.findViewById(R.id.textView1);
			TextView message=(TextView) dialog.findViewById(R.id.textView2);
			title.setTypeface(font2);
			message.setTypeface(font1);
			String[] items = getResources().getStringArray(R.array.about_texts);
			// The message grows as in the help screen, with each about_texts entry after two
			// newlines.
			for (int i = 0; i < items.length; i++) {
				if (farsi)
					message.setText(Tools.fa(message.getText()+ "\n\n" + items[i]));
				else
					message.setText(message.getText() + "\n\n" + items[i]);
			}

			dialog.show();
			break;
		case R.id.item2:
			startActivity(new Intent(this, Preferences.class));
			break;
		case R.id.item3:
			startActivity(new Intent(this, Search.class));
			break;
		case R.id.item4:
			startActivity(new Intent(this, Selecteds.class));
			break;
		}
		// The super call runs after any of the cases above and supplies the return value.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Shows the tapped title in a toast and passes it to Contents as the "KGH" extra. The
		// extra is added only when the title matches an entry of the unsorted KGharib array.
		Intent intent = new Intent(this, Contents.class);
		String s;
		if (farsi)
			s = Tools.fa(l.getItemAtPosition(position).toString());
		else
			s = l.getItemAtPosition(position).toString();

		Toast.makeText(this, s, Toast.LENGTH_LONG).show();

		String[] titles = getResources().getStringArray(R.array.KGharib);
		for (int i = 0; i < titles.length; i++) {
			if (titles[i].equals(l.getItemAtPosition(position))) {
				intent.putExtra("KGH", titles[i]);

			}
		}
		startActivity(intent);

	}
	
	/**
	 * Shows a title and its label from two parallel arrays indexed by the same position. The
	 * favourite marker is hidden unless the database holds that title.
	 */
	private class MyAdapter extends ArrayAdapter<String> {

		String itemstitr[];
		String itemsnom[];

		public MyAdapter(Context context, int resource, int textViewResourceId,
				String[] objects1, String[] objects2) {
			super(context, resource, textViewResourceId, objects1);
			this.itemstitr = objects1;
			this.itemsnom = objects2;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row;
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call, so no state from a previous row carries over.
			row = inflater.inflate(R.layout.list_item, parent, false);
			ImageView imsel = (ImageView) row.findViewById(R.id.imageView1);
			imsel.setVisibility(View.GONE);
			TextView tv = (TextView) row.findViewById(R.id.textViewlist);
			TextView tvno = (TextView) row.findViewById(R.id.textViewlistno);
			tv.setTypeface(font2);
			tvno.setTypeface(font1);
			if (farsi) {
				tv.setText(Tools.fa(itemstitr[position]));
				tvno.setText(Tools.fa(itemsnom[position]));
			} else {
				tv.setText(itemstitr[position]);
				tvno.setText(itemsnom[position]);
			}

			// The database is opened and closed around the check for each row drawn.
			faving.open();
			if (faving.isSelect(itemstitr[position])) {
				imsel.setVisibility(View.VISIBLE);

			}
			faving.close();
			// The "animon" preference turns on a zoom animation for the row and a fade for the
			// marker.
			boolean animonoff = settings.getBoolean("animon", false);
			if (animonoff) {
				row.startAnimation(AnimationUtils.loadAnimation(
						getBaseContext(), R.anim.zoom_enter));
				imsel.startAnimation(AnimationUtils.loadAnimation(
						getBaseContext(), R.anim.fade_in));
			}
			return (row);
		}
	}

	/**
	 * Each menu entry's id is its index in the contextmenu array, so id 0 is the first entry, the
	 * one onContextItemSelected acts on.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(getResources().getString(R.string.select_title));

		String[] menuItems = getResources().getStringArray(R.array.contextmenu);
		for (int i = 0; i < menuItems.length; i++) {
			menu.add(Menu.NONE, i, i, menuItems[i]);

		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		String[] titles = getResources().getStringArray(R.array.KGharib);
		// Adds the long-pressed title to the favourites unless it is already stored. The stored
		// type is "KGH " plus the title's index in the unsorted array, so the third title gives
		// "KGH 2"; with no match the type stays empty. The database is closed after the duplicate
		// check and opened again for the insert, then closed at the end. The list is invalidated
		// so the new marker appears. The method returns true for any item.
		if (item.getItemId() == 0) {
			faving.open();
			boolean tekrary = faving.isSelect(getListView().getItemAtPosition(
					info.position).toString());
			faving.close();
			faving.open();
			if (!tekrary) {
				String type = "";
				for (int i = 0; i < titles.length; i++) {
					if (titles[i].equals(getListView().getItemAtPosition(
							info.position))) {
						type = "KGH " + i;
						break;
					}
				}
				faving.createEntry(getListView()
						.getItemAtPosition(info.position).toString(), type);
				String s;
				if (farsi)
					s = Tools.fa(getResources().getString(R.string.selfin));
				else
					s = getResources().getString(R.string.selfin);

				Toast.makeText(this, s, Toast.LENGTH_SHORT)
						.show();
				getListView().invalidateViews();
			} else {
				Toast.makeText(
						this,
						R.string.tekrary,
						Toast.LENGTH_SHORT).show();
			}
			faving.close();
		}
		return true;
	}
}
