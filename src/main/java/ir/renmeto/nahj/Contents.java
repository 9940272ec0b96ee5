/*
 * Shows one entry from one of four text collections in a swipeable pager, with a numbered title, a
 * forward button, an SMS share button and a favourite checkbox. onCreate reads the fonts,
 * background and keep-screen-on flag from default preferences. It then works out the collection
 * type and title from whichever intent extra is present and finds the entry's index in that
 * collection's string array. The pager adapter reads the activity's title, titles, type and search
 * fields when it builds pages. Favourite state is kept in SelectingFavDB, which is opened and
 * closed around each read or write.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import ir.renmeto.help.MyFragment;
import ir.renmeto.help.SelectingFavDB;
import ir.renmeto.help.Tools;

import java.util.Calendar;

public class Contents extends FragmentActivity implements View.OnClickListener {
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
	 * One of "HEK", "KHOT", "NAME" or "KGH"; it names both the intent extra that was read and the
	 * string array used.
	 */
	String type;

	SharedPreferences settings;
	String search_text;
	Boolean issearch;
	String ln;
	String d2;
	LinearLayout layout;
	/**
	 * Created in onCreate and reused by onClick, which reopens it for each toggle.
	 */
	SelectingFavDB faving ;
	Typeface font1;
	Typeface font2;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contents);

		// The action bar calls are made only above API 10, since older platforms have no action
		// bar here.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#5f4f36")));
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
		}
		settings = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());

		// The font file name comes from the "fnt1"/"fnt2" preferences, so with defaults this loads
		// "fonts/font1.ttf"; any chosen name must match a .ttf under assets/fonts.
		font1 = Typeface.createFromAsset(getAssets(), "fonts/"
				+ settings.getString("fnt1", "font1") + ".ttf");

		font2 = Typeface.createFromAsset(getAssets(), "fonts/"
				+ settings.getString("fnt2", "font2") + ".ttf");
		// The platform's own action bar title view is found by resource name; the lookup can miss,
		// hence the null check before styling it.
		int actionBarTitle = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");

		TextView actionBarTitleView = (TextView) getWindow().findViewById(
				actionBarTitle);
		if (actionBarTitleView != null) {
			actionBarTitleView.setTypeface(font1);
		}
		farsi = settings.getBoolean("farsi", false);
		layout = (LinearLayout) findViewById(R.id.contents_text);
		
		// With the defaults dayh=7 and nighth=20 the test is 6 < h < 19, so hours 7 through 18 get
		// the day background and all others the night one. When "daynight" is off, no background
		// is set here.
		if (settings.getBoolean("daynight", true)) {
			Calendar cal = Calendar.getInstance();
			int h = cal.get(Calendar.HOUR_OF_DAY);
			
			// Midnight is counted as hour 1; with the defaults both hours fall outside the day
			// range, but with dayh set to 1 midnight becomes day.
			if(h ==0){
				h=1;
			}
			Log.i("Contents", "h="+h);
			// day background between the configured day and night hours
			if (  ((Integer.valueOf(settings.getString("dayh", "7")) -1) < h)
				&& ((Integer.valueOf(settings.getString("nighth", "20")) -1 )> h)) {
				
				layout.setBackgroundResource(R.drawable.content_background_day);
			} else {
				layout.setBackgroundResource(R.drawable.content_background_night);
			}
		}

		but4 = (Button) findViewById(R.id.forward);
		but4.setOnClickListener(this);

		but5 = (CheckBox) findViewById(R.id.selected);
		but5.setOnClickListener(this);

		findViewById(R.id.button1).setOnClickListener(this);

		text_title = (TextView) findViewById(R.id.content_title);

		// Extras are tried in the order HEK, KHOT, NAME, KGH and the first non-null one sets both
		// title and type, so the intent must carry extras with one of these keys.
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
		issearch = getIntent().getExtras().getBoolean("SEARCH");
		
		if (issearch) {
			search_text = getIntent().getExtras().getString("SEARCHT");
		}

		// view pager initialize
		ViewPager pager = (ViewPager) findViewById(R.id.pager);

		FragmentManager fm = getSupportFragmentManager();

		// Creating an object of pager adapter class.
		MyContentsAdapter pagerAdapter = new MyContentsAdapter(fm);

		// Setting Adapter for the View Pager
		pager.setAdapter(pagerAdapter);


		// The matching index gives the 1-based number shown in the title: the third entry (pos 2)
		// is formatted with 3. If nothing matches, text_title is left as the layout set it.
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
					// In Farsi mode the formatted title is passed through Tools.fa; otherwise it
					// is shown as formatted.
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

		boolean keep_screen_on=settings.getBoolean("scrnon", false);

		root.setKeepScreenOn(keep_screen_on);

	
		
		// The array is picked again by type; any type other than the first three falls through to
		// KGharib.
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
		
		// The checkbox starts checked only when the database reports the current title as
		// selected; the connection is closed right after the lookup.
		faving= new SelectingFavDB(this);
		faving.open();
		but5.setChecked(faving.isSelect(titlesw[pos]));
		faving.close();
		
	}	
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// Sends the displayed text plus the app name as the body of an SMS compose screen.
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			TextView tv = (TextView) findViewById(R.id.content_text);
			sendIntent.putExtra("sms_body", tv.getText() + "\n"
					+ getResources().getString(R.string.app_name));
			sendIntent.setType("vnd.android-dir/mms-sms");
			startActivity(sendIntent);
			break;
		case R.id.forward:

			// Forward reuses the launching intent, overwriting the extra named by type with the
			// next title and wrapping at the end: in a 10-item array pos 9 goes to titles[0].
			// finish() then startActivity() rebuilds the screen, so onCreate recomputes pos from
			// the new title.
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
			// After the restore above, isChecked() reports the state before the click: checked
			// means remove the favourite, unchecked means add it.
			faving.open();
			if (but5.isChecked()) {

				faving.deleteEntry(titlesw[pos]);
	
				but5.setChecked(false);
				
				
				String s;
				if (farsi) {
					s = Tools.fa(getResources().getString(
							R.string.selfout));
				} else {
					s = getResources().getString(R.string.selfout);
				}

				Toast.makeText(Contents.this, s, Toast.LENGTH_SHORT)
						.show();

			} else {
	
				// The stored name is type plus the zero-based index, e.g. "KHOT 4" for the fifth
				// entry of that collection.
				faving.createEntry(titlesw[pos], type+" "+pos);
				
				but5.setChecked(true);
		
				String s;
				if (farsi) {
					s = Tools.fa(getResources().getString(
							R.string.selfin));
				} else {
					s = getResources().getString(R.string.selfin);
				}

				Toast.makeText(Contents.this, s, Toast.LENGTH_SHORT)
						.show();
			}
			
			faving.close();
			
			break;

		}
	}

	/**
	 * Builds the pages from the activity's fields, so those fields must be set before the pager
	 * asks for items.
	 */
	public class MyContentsAdapter extends FragmentPagerAdapter {
		int PAGE_COUNT = 2;


		// Constructor to the class
		public MyContentsAdapter(FragmentManager fm) {
			super(fm);
		}

		// This method will be invoked when a page is requested to create
		@Override
		public Fragment getItem(int i) {
			// Each page gets its 1-based number (position 0 becomes page 1) together with the
			// shared titles, title, type and search data.
			MyFragment myFragment = new MyFragment();
			Bundle data = new Bundle();
			data.putInt("current_page", i + 1);

			data.putStringArray("titles", titles);
			data.putString("title", title);
			data.putString("type", type);

			data.putBoolean("issearch", issearch);

			if (issearch)
				data.putString("search_text", search_text);


			myFragment.setArguments(data);
			return myFragment;
		}

		// Returns the number of pages
		@Override
		public int getCount() {
			// The KGH collection has a single page; every other type has two.
			if(type.equals("KGH"))
				PAGE_COUNT = 1;
			else 
				PAGE_COUNT = 2;
			
			return PAGE_COUNT;

		}

		// Returns the title of the tab according to the position.
		@Override
		public CharSequence getPageTitle(int position) {

			// KGH uses the "start" label for its only page; other types label page 0 with fa_ti
			// and page 1 with ar_ti, run through Tools.fa in Farsi mode.
			if (type.equals("KGH"))
				return (farsi ? 
						Tools.fa(getResources().getString(R.string.start))
						: getResources().getString(R.string.start));
						
				 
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
