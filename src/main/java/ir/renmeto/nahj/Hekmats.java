/*
 * Shows the Hekmatha titles as a searchable list, each paired with a numbered label, and lets the
 * user open a title, mark it through a SelectingFavDB, or reach other screens from the options
 * menu. onCreate builds two index-aligned arrays, items1 for titles and items2 for labels, and can
 * sort the titles while keeping each label tied to the title's resource position. It hands both
 * arrays to MyAdapter. Each keystroke in the search field rebuilds filtered copies of both arrays
 * and swaps in a new adapter. MyAdapter asks faving whether each row's title is stored, the
 * context menu writes new entries to faving, and invalidateViews redraws rows after a change.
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
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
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

public class Hekmats extends ListActivity {

	/**
	 * items1 holds the titles in display order and items2 holds the label for the same index; the
	 * search filter and both adapters depend on the two arrays staying aligned.
	 */
	String[] items1, items2;
	/**
	 * Output of the latest search, rebuilt on every keystroke and aligned index by index, like
	 * items1 and items2.
	 */
	String[] filtered_titles, filtered_numbers;
	EditText et;
	ArrayAdapter<String> adapter = null;
	/**
	 * Scratch lists shared by onCreate and the search listener; both are cleared before each
	 * reuse, so their contents only hold meaning right after a rebuild.
	 */
	ArrayList<String> array_sort1 = new ArrayList<String>();
	ArrayList<String> array_sort2 = new ArrayList<String>();
	int textlength = 0;
	SharedPreferences settings;
	Typeface font1, font2;
	/**
	 * Read from preferences in onCreate: farsi decides whether shown text passes through Tools.fa,
	 * and animonoff decides whether the field and rows animate.
	 */
	boolean farsi, animonoff;
	SelectingFavDB faving;


	
	@Override
	protected void onResume(){
        super.onResume();
        // Makes getView run again for every visible row, so each row rereads its state from faving
        // and picks up changes made on other screens.
        getListView().invalidateViews();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hekmats);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
	        getActionBar().setBackgroundDrawable
	        (new ColorDrawable(Color.parseColor("#5f4f36")));
	       	getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
	        }	
		
		settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                
		// Font file names come from preferences, so an unset fnt1 gives fonts/font1.ttf; settings
		// must be loaded before these calls.
		font1 = Typeface.createFromAsset(getAssets(), "fonts/"
				+ settings.getString("fnt1", "font1") + ".ttf");
		font2 = Typeface.createFromAsset(getAssets(), "fonts/"
				+ settings.getString("fnt2", "font2") + ".ttf");
		
		// Looks up the platform's action bar title view by name; when no such view exists,
		// findViewById returns null, which the check below handles.
		int actionBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView actionBarTitleView = (TextView)getWindow().findViewById(actionBarTitle);
		if (actionBarTitleView != null) {
			actionBarTitleView.setTypeface(font1);
		}
		
		
		faving = new SelectingFavDB(this);
		items1 = getResources().getStringArray(R.array.Hekmatha);

        // Numbers the labels from 1 using the hekmat_nom format string, so title index 0 gets
        // label 1 and index 9 gets label 10.
        for (int k=1; k<items1.length+1; k++)
        {
         array_sort2.add(String.format(getResources().
         		getString(R.string.hekmat_nom), k));
        }

        items2= array_sort2.toArray(new String[array_sort2.size()]);

		// With transtype on, the titles are sorted and each label is rebuilt from the title's
		// position in the unsorted resource. For example, a title at resource index 4 that sorts
		// first still shows label 5. Alignment holds only while titles are distinct, because a
		// repeated title adds one label per match.
		if (settings.getBoolean("transtype", false)) {

			Arrays.sort(items1);

			String[] titlesnom = getResources().getStringArray(R.array.Hekmatha);
			array_sort2.clear();

			for (int l = 0; l < items1.length; l++) {
				for (int o = 0; o < titlesnom.length; o++) {
					if (items1[l].equals(titlesnom[o])) {
						array_sort2.add(String.format(getResources().
								getString(R.string.hekmat_nom), o+1));
					}
				}
			}

			items2= array_sort2.toArray(new String[array_sort2.size()]);

		}


	    // The platform layout goes only to the superclass; MyAdapter.getView inflates list_item
	    // itself.
	    adapter = new MyAdapter(this, android.R.layout.simple_list_item_1, 
	    		R.id.textViewlist, items1, items2);
		
		setListAdapter(adapter);

		et = (EditText) findViewById(R.id.searchText1);
		et.setTypeface(font1);
		// Turns on focus once the field is touched; returning false lets the EditText still handle
		// the touch as usual.
		et.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});

		farsi = settings.getBoolean("farsi", false);
		
		if (farsi){
			et.setHint(Tools.fa(getResources().getString(R.string.hekmat_search)));
		}

		animonoff = settings.getBoolean("animon", false);		
		if (animonoff) {
			// Posted to a Handler on the main thread, so the zoom plays 2000 ms after onCreate.
			int _splashTime = 2000;
			new Handler().postDelayed(new Thread() {
				public void run() {
					et.startAnimation(AnimationUtils.loadAnimation(
							getBaseContext(), R.anim.zoom_enter));
				}
			}, _splashTime);
		}

		
		et.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable arg0) {
			}

			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Keeps each title that contains the whole query, and copies its label from the
				// same index so the numbers survive filtering. The length test skips titles
				// shorter than the query. An empty query matches every title and restores the full
				// list. For example, query "x" matching indices 2 and 7 yields two-element arrays
				// holding items1[2], items1[7] and items2[2], items2[7].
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
				filtered_titles = array_sort1
						.toArray(new String[array_sort1.size()]);
				filtered_numbers = array_sort2
						.toArray(new String[array_sort2.size()]);			
				
				// The new adapter is set straight on the ListView, so the adapter field keeps
				// pointing at the unfiltered one.
				MyAdapter adapter2 = new MyAdapter(Hekmats.this, 
						android.R.layout.simple_list_item_1, 
						R.id.textViewlist, filtered_titles, filtered_numbers);
				getListView().setAdapter(adapter2);

			}
		});
		
		
		// A long press on a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(getListView());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_asli, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.item1:
			
			// Replaces the default dialog background. The no-title feature has to be requested
			// before setContentView.
			final Dialog dialog = new Dialog(this);  
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			dialog.setContentView(R.layout.dialog_about);
			TextView titleMessage=(TextView)dialog.findViewById(R.id.textView1);
			TextView textMessage=(TextView)dialog.findViewById(R.id.textView2);
			
			titleMessage.setTypeface(font2);
			textMessage.setTypeface(font1);

			String[] items=getResources().getStringArray(R.array.about_texts);
	
			// Re-read so a change made in Preferences applies here. Each about_texts entry is
			// appended after a blank line, and with farsi on, Tools.fa runs over the whole
			// accumulated text on each pass.
			farsi = settings.getBoolean("farsi", false);
			
			for (int i = 0; i < items.length; i++) {
				
				if (farsi){
					textMessage.setText(Tools.fa(textMessage.getText()+"\n\n"+items[i]));
				} else {
					textMessage.setText(textMessage.getText()+"\n\n"+items[i]);
				}
			}
					
			dialog.show();

			break;
		case R.id.item2:
            Intent mainIntent = new Intent(this, Preferences.class);
            startActivity(mainIntent);
			break;
		case R.id.item3:
            Intent serIntent = new Intent(this, Search.class);
            startActivity(serIntent);
			break;
		case R.id.item4:
				Intent selIntent = new Intent(this, Selecteds.class);
	            startActivity(selIntent);
			break;
		default:
			break;
		}
		// Every branch reaches the superclass, so the result is whatever the base implementation
		// returns.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {


		Intent topicIntent = new Intent(Hekmats.this, Contents.class);
		// The position refers to the adapter now set, so during a search this is the filtered
		// title.
		String s = l.getItemAtPosition(position).toString();

		if (farsi){
			s = Tools.fa(s);
		}

		Toast.makeText(this, s, Toast.LENGTH_LONG).show();
		String[] titles = getResources().getStringArray(R.array.Hekmatha);

		// Matches by text rather than position, because sorting and filtering move positions; if
		// no title matches, Contents starts without a HEK extra.
		for (int i = 0; i < titles.length; i++) {
			if (titles[i].equals(l.getItemAtPosition(position))) {
				topicIntent.putExtra("HEK", titles[i]);
			}
		}
		startActivity(topicIntent);

	}
	
	/**
	 * Draws rows from two parallel arrays. Only the titles go to the superclass, so the row count
	 * and getItemAtPosition come from them, and itemsnom must be at least as long.
	 */
	private class MyAdapter extends ArrayAdapter<String> {
		String[] itemstitr;
		String[] itemsnom;
		
        public MyAdapter(Context context, int resource, int textViewResourceId, 
        		String[] strings1, String[] strings2) {
            super(context, resource, textViewResourceId, strings1);

            itemstitr = strings1;
        	itemsnom = strings2;
        	
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                // A new row view is inflated on every call, so the icon's GONE state below starts
                // fresh for each row.
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.list_item, parent, false);
                
                ImageView imsel = (ImageView) view.findViewById(R.id.imageView1);
                imsel.setVisibility(View.GONE);

                TextView tv = (TextView) view.findViewById(R.id.textViewlist);
                TextView tvno = (TextView) view.findViewById(R.id.textViewlistno);
               
                tv.setTypeface(font2);
                tvno.setTypeface(font1);

                
              if (farsi){
                    	
                	tv.setText(Tools.fa(itemstitr[position]));
                	tvno.setText(Tools.fa(itemsnom[position]));

                	 } else {
                     tv.setText(itemstitr[position]);
                     tvno.setText(itemsnom[position]);
                 }

              // The store is opened and closed around a single isSelect lookup for each row drawn.
              faving.open();

                if (faving.isSelect(itemstitr[position])) {
                	imsel.setVisibility(View.VISIBLE);
                }
	       		  faving.close();

              // Both animations start every time a row is drawn, including during scrolling.
              if (animonoff) {	              
	              view.startAnimation(AnimationUtils.loadAnimation(
	              getBaseContext(),
	              R.anim.zoom_enter));
		    		imsel.startAnimation(AnimationUtils.loadAnimation(
					getBaseContext(),
					R.anim.fade_in));
              }
	              
                return view;
        }

}
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Each item's id equals its index in the contextmenu array; onContextItemSelected acts
		// only on id 0.
		menu.setHeaderTitle(getResources().getString(R.string.select_title));
		String[] menuItems = getResources().getStringArray(R.array.contextmenu);
		for (int i = 0; i < menuItems.length; i++) {
			menu.add(Menu.NONE, i, i, menuItems[i]);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    // info.position indexes the ListView's current adapter, so a long press during a search
	    // resolves to the filtered title.
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		String[] titles = getResources().getStringArray(R.array.Hekmatha);
		switch (item.getItemId()) {

		case 0:

			// Checks whether the pressed title is already stored and shows the tekrary toast if
			// so; the store is closed and reopened before the write.
			faving.open();
			
			boolean tekrary = false;

    		if (faving.isSelect(getListView().getItemAtPosition(info.position).
    				toString())){
    			
    			tekrary = true;
    			Toast.makeText(this, R.string.tekrary, Toast.LENGTH_SHORT).show();
    		}
    		
			faving.close();
			faving.open();    		

    		if (!tekrary){
    			
    			// The key uses the zero-based resource index, so the title at index 4, shown with
    			// label 5, is stored as "HEK 4"; str stays empty if no title matches.
    			String str = "";
    			for (int i = 0; i < titles.length; i++) {
    				if (titles[i].equals(getListView().
    						getItemAtPosition(info.position))) {
    					str = "HEK " + i;
    					break;
    				}
    			}
    			faving.createEntry(getListView().getItemAtPosition(info.position).toString(), str);
    			
    			String s = getResources().getString(R.string.selfin);
    			
    			if (farsi){
    				s=Tools.fa(s);
    			}
    			
    			Toast.makeText(this, s, Toast.LENGTH_SHORT).show();

    			// Redraws rows so the new entry's icon appears at once.
    			getListView().invalidateViews();

    		}
    		faving.close();

		default:
			break;
		}
		// Always reports the menu event as handled.
		return true;
	}
}
