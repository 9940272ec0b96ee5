/*
 * Shows one entry from one of four text collections in a swipeable pager, with the same title
 * numbering, forward and SMS share behaviour as the database-backed screen. Favourites are held in
 * default SharedPreferences as two parallel "%"-separated strings. "SELECTEDi" holds the titles
 * and "SELECTEDj" holds matching "type index" names, and the two must stay aligned item for item.
 * onCreate checks the current title against SELECTEDi to set the checkbox. The checkbox click
 * either prepends the title to both strings or rebuilds both without it, then shows a toast.
 */
package ir.renmeto.nahj;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import ir.renmeto.help.MyFragment;
import ir.renmeto.help.Tools;

public class ContentsOLD extends FragmentActivity implements View.OnClickListener {
	Button but4;
	CheckBox but5;
	ScrollView s1;
	ScrollView s2;
	TextView contentText;
	TextView text_title;
	String title;
	String[] titles;
	int current_page;
	/**
	 * Zero-based index of title within titles; stays 0 when no element matches.
	 */
	int pos;
	boolean farsi;
	/**
	 * One of "HEK", "KHOT", "NAME" or "KGH", naming both the intent extra that was read and the
	 * string array used.
	 */
	String type;
	SharedPreferences settings;
	String searchText;
	Boolean isSearch;
	String ln;
	String d2;

	Typeface font1;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contents);

		// The action bar calls run only above API 10, since older platforms have no action bar
		// here.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#5f4f36")));
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
		}

		// The font file is fixed here rather than read from preferences.
		font1 = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
		// The platform's action bar title view is found by resource name; the lookup can miss,
		// hence the null check.
		int actionBarTitle = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");

		TextView actionBarTitleView = (TextView) getWindow().findViewById(
				actionBarTitle);
		if (actionBarTitleView != null) {
			actionBarTitleView.setTypeface(font1);
		}
		settings = PreferenceManager.getDefaultSharedPreferences(this
				.getBaseContext());
		farsi = settings.getBoolean("farsi", false);

		but4 = (Button) findViewById(R.id.forward);
		but4.setOnClickListener(this);

		but5 = (CheckBox) findViewById(R.id.selected);
		but5.setOnClickListener(this);

		text_title = (TextView) findViewById(R.id.content_title);

		// Extras are tried in the order HEK, KHOT, NAME, KGH and the first non-null one sets title
		// and type, so the intent must carry extras with one of these keys.
		title = getIntent().getExtras().getString("HEK");
		type = "HEK";
		if (title == null) {
			title = getIntent().getExtras().getString("KHOT");
			type = "KHOT";

			if (title == null) {
				title = getIntent().getExtras().getString("NAME");
				type = "NAME";
				if (title == null) {
					title = getIntent().getExtras().getString("KGH");
					type = "KGH";
					titles = getResources().getStringArray(R.array.KGharib);
				} else {
					titles = getResources().getStringArray(R.array.Nameha);

				}

			} else {
				titles = getResources().getStringArray(R.array.Khotbeha);
			}
		} else {
			titles = getResources().getStringArray(R.array.Hekmatha);
		}
		// getBoolean yields false when "SEARCH" is absent, so SEARCHT is read only for search
		// launches.
		isSearch = getIntent().getExtras().getBoolean("SEARCH");
		if (isSearch) {
			searchText = getIntent().getExtras().getString("SEARCHT");
		}

		// view pager initialize
		ViewPager pager = (ViewPager) findViewById(R.id.pager);

		FragmentManager fm = getSupportFragmentManager();

		// Creating an object of pager adapter class.
		MyContentsAdapter pagerAdapter = new MyContentsAdapter(fm);

		// Setting Adapter for the View Pager
		pager.setAdapter(pagerAdapter);

		

		// The matching index gives the 1-based number in the title: pos 2 is shown as 3. If no
		// title matches, pos stays 0 and text_title keeps its layout text.
		pos = 0;
		for (int i = 0; i < titles.length; i++) {

			if (title.equals(titles[i])) {
				pos = i;
				text_title.setTypeface(font1);
		
				if (farsi) {
					String s = null;
					if(type.equals("HEK"))
					{
						s = String.format(
								getResources().getString(
										R.string.hekmat_nom),pos+1
								);

					}
					else
						if(type.equals("KHOT"))
						{
							s = String.format(
									getResources().getString(
											R.string.khotbeh_nom),pos+1
									);

						}
						else
							if(type.equals("NAME"))
							{
								s = String.format(
										getResources().getString(
												R.string.name_nom),pos+1
										);

							}
							else
								if(type.equals("KGH"))
								{
									s = String.format(
											getResources().getString(
													R.string.kgharib_nom),pos+1
											);
								}
					text_title.setText(Tools.fa(
							s
							));
				}
				else
				{
					String s = null;
					if(type.equals("HEK"))
					{
						s = String.format(
								getResources().getString(
										R.string.hekmat_nom),pos+1
								);

					}
					else
						if(type.equals("KHOT"))
						{
							s = String.format(
									getResources().getString(
											R.string.khotbeh_nom),pos+1
									);

						}
						else
							if(type.equals("NAME"))
							{
								s = String.format(
										getResources().getString(
												R.string.name_nom),pos+1
										);

							}
							else
								if(type.equals("KGH"))
								{
									s = String.format(
											getResources().getString(
													R.string.kgharib_nom),pos+1
											);
								}
					text_title.setText(
							s
							);

				}

			}

		}
		View someView = findViewById(R.id.content);

		View root = someView.getRootView();

		// "scrnon" defaults to false, so the screen may sleep unless the preference is set.
		boolean keep_screen_on=settings.getBoolean("scrnon", false);

		root.setKeepScreenOn(keep_screen_on);


		// selected titles are stored as one "%"-separated string
		String selected = settings.getString("SELECTEDi", null);
		if (selected != null) {
			String[] titleItems = null;

			titleItems = selected.split("%");

			String[] titlesw;
			if (type.equals("HEK")) {
				titlesw = getResources().getStringArray(R.array.Hekmatha);
			} else {
				if (type.equals("KHOT")) {
					titlesw = getResources().getStringArray(R.array.Khotbeha);
				} else {
					if (type.equals("NAME")) {
						titlesw = getResources().getStringArray(R.array.Nameha);
					} else {
						titlesw = getResources().getStringArray(R.array.KGharib);
					}
				}

			}

			// Matching is by exact title string; the checkbox is only ever set here, never
			// cleared, so it starts unchecked unless a match is found.
			for (int q = 0; q < titleItems.length; q++) {

				if (titlesw[pos].equals(titleItems[q])) {

					but5.setChecked(true);
				}
			}		

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			TextView tv = (TextView) findViewById(R.id.content_text);
			sendIntent.putExtra("sms_body", tv.getText() + "\n"
					+ getResources().getString(R.string.app_name));
			sendIntent.setType("vnd.android-dir/mms-sms");
			startActivity(sendIntent);
			break;
		case R.id.forward:

			// Forward overwrites the extra named by type with the next title, wrapping from the
			// last index to titles[0], then restarts the activity so onCreate recomputes pos.
			Intent intent = getIntent();
			if (type.equals("HEK")) {
				String[] titles = getResources().getStringArray(R.array.Hekmatha);
				if (pos + 1 < titles.length) {
					intent.putExtra("HEK", titles[pos + 1]);
				} else {
					intent.putExtra("HEK", titles[0]);
				}
			} else {
				if (type.equals("KHOT")) {
					String[] titles = getResources().getStringArray(R.array.Khotbeha);
					if (pos + 1 < titles.length) {
						intent.putExtra("KHOT", titles[pos + 1]);
					} else {
						intent.putExtra("KHOT", titles[0]);
					}
				} else {
					if (type.equals("NAME")) {
						String[] titles = getResources().getStringArray(R.array.Nameha);
						if (pos + 1 < titles.length) {
							intent.putExtra("NAME", titles[pos + 1]);
						} else {
							intent.putExtra("NAME", titles[0]);
						}
					} else {
						if (type.equals("KGH")) {
							String[] titles = getResources().getStringArray(
									R.array.KGharib);
							if (pos + 1 < titles.length) {
								intent.putExtra("KGH", titles[pos + 1]);
							} else {
								intent.putExtra("KGH", titles[0]);
							}
						}

					}
				}
			}
			finish();
			startActivity(intent);

			break;
		case R.id.selected:
			// the checkbox toggled itself on click; restore its previous state
			but5.setChecked(!but5.isChecked());
			// Favourites are read and written through this local preferences object, which
			// replaces the field within this case.
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
			
			SharedPreferences.Editor editor = settings.edit();
			String selected = settings.getString("SELECTEDi", null);

			String[] titlesw;
			if (type.equals("HEK")) {
				titlesw = getResources().getStringArray(R.array.Hekmatha);
			} else {
				if (type.equals("KHOT")) {
					titlesw = getResources().getStringArray(R.array.Khotbeha);
				} else {
					if (type.equals("NAME")) {
						titlesw = getResources().getStringArray(R.array.Nameha);
					} else {
						titlesw = getResources().getStringArray(R.array.KGharib);
					}
				}

			}

			// A null SELECTEDi means no favourites yet, so the current title becomes the only
			// item, stored without a separator.
			if (selected != null) {
				// After the restore above, isChecked() reports the state before the click: checked
				// means remove the title, unchecked means add it.
				if (but5.isChecked()) {

					String selectedTitles = settings.getString("SELECTEDi",
							null);

					String selectedNames = settings.getString("SELECTEDj",
							null);

					String[] titleItems = selectedTitles.split("%");
					// SELECTEDj is split the same way as SELECTEDi and indexed with the same j, so
					// the two lists must hold the same number of items.
					String[] nameItems = selectedNames.split("%");
					// Both keys are cleared and committed first, so the loop below starts from an
					// empty list and rebuilds it from the split arrays.
					editor.putString("SELECTEDi", null);
					editor.putString("SELECTEDj", null);
					editor.commit();

					// rebuild the lists without the current title
					for (int j = 0; j < titleItems.length; j++) {

						// Each kept item is appended and committed at once, because the next pass
						// reads the growing value back through settings. Removing B from "A%B%C"
						// gives "A", then "A%C", so the order stays. Removing the only item
						// leaves both keys null.
						if (!titlesw[pos].equals(titleItems[j])) {

							if (settings.getString("SELECTEDi", null) != null) {
								editor.putString("SELECTEDi", settings.getString("SELECTEDi",
												null)
										+ "%"
										+ titleItems[j]);

								editor.putString("SELECTEDj", settings.getString("SELECTEDj",
												null)
										+ "%"
										+ nameItems[j]);

								editor.commit();
							} else {
								editor.putString("SELECTEDi", titleItems[j]);

								editor.putString("SELECTEDj", nameItems[j]);

								editor.commit();
							}

						}

					}

					but5.setChecked(false);


				} else {
					but5.setChecked(true);

					// Adding prepends to both lists: with "A%B" stored, adding C gives "C%A%B",
					// and "HEK 2" style names line up in the same position.
					editor.putString("SELECTEDi", titlesw[pos]
							+ "%"
							+ settings.getString("SELECTEDi",
									null));

					editor.putString("SELECTEDj", type + " " + pos
							+ "%"
							+ settings.getString("SELECTEDj",
									null));

					editor.commit();
					
				}
			} else {
				but5.setChecked(true);
				editor.putString("SELECTEDi", titlesw[pos]);
				
				editor.putString("SELECTEDj", type + " " + pos);

				editor.commit();
			}
			
			String s;
			// The language flag is re-read from preferences before choosing the toast text.
			boolean farsi=settings.getBoolean("farsi", false);

			// The toast follows the final checkbox state: selfin after an add and selfout after a
			// removal.
			if(but5.isChecked())
			{
				
				if(farsi)
				{
					s=Tools.fa(getResources().getString(R.string.selfin));
				}
				else
				{
					s=getResources().getString(R.string.selfin);
				}

				Toast.makeText(ContentsOLD.this, s, Toast.LENGTH_SHORT).show();
				
			}
			else
			{
			
				
				if(farsi)
				{
					s=Tools.fa(getResources().getString(R.string.selfout));
				}
				else
				{
					s=getResources().getString(R.string.selfout);
				}
				 
				Toast.makeText(ContentsOLD.this, s, Toast.LENGTH_SHORT).show();
				
		
			}
		
			break;

		}
	}

	/**
	 * Builds the pages from the activity's fields, so those fields must be set before the pager
	 * asks for items.
	 */
	public class MyContentsAdapter extends FragmentPagerAdapter {
		int PAGE_COUNT = 2;


		public MyContentsAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// Each page gets its 1-based number along with the titles, title, type and search
			// data, stored under the keys "d", "a" and "b".
			MyFragment myFragment = new MyFragment();

			Bundle data = new Bundle();
			data.putInt("current_page", i + 1);

			data.putStringArray("titles", titles);
			data.putString("d", title);
			data.putString("type", type);

			data.putBoolean("a", isSearch);

			if (isSearch)
				data.putString("b", searchText);

			myFragment.setArguments(data);
			
			return myFragment;
		}

		@Override
		public int getCount() {
			// The KGH collection has one page; every other type has two.
			if(type.equals("KGH"))
				PAGE_COUNT=1;
			else
				PAGE_COUNT=2;
			return PAGE_COUNT;

		}

		@Override
		public CharSequence getPageTitle(int position) {

			// KGH uses the "start" label; other types label page 0 with fa_ti and page 1 with
			// ar_ti, run through Tools.fa in Farsi mode.
			if(type.equals("KGH"))
				return 	(farsi ? Tools.fa(getResources()
					.getString(R.string.start))
					: getResources().getString(
							R.string.start));
			else
				return (farsi ? (position == 0 ? Tools.fa(getResources()
						.getString(R.string.fa_ti)) : Tools
						.fa(getResources().getString(R.string.ar_ti)))
						: (position == 0 ? getResources().getString(
								R.string.fa_ti) : getResources().getString(
								R.string.ar_ti)));
		}
	}
	
}
