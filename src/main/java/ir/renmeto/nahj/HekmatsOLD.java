/*
 * Shows the Hekmatha titles as a searchable list with numbered labels, opening Contents on a tap
 * and offering other screens from the options menu. onCreate builds index-aligned title and label
 * arrays, optionally sorted, which MyAdapter renders; the search listener swaps in an adapter over
 * filtered copies. Selected titles live in SharedPreferences as two '%'-joined strings, newest
 * first: SELECTEDi holds the titles and SELECTEDj the matching "HEK i" keys. The context menu
 * prepends to both strings, and each row shows its icon when its title equals one of the SELECTEDi
 * pieces.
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

public class HekmatsOLD extends ListActivity {

	/**
	 * items1 holds the titles in display order and items2 the label at the same index; filtering
	 * and MyAdapter rely on this alignment.
	 */
	String[] items1, items2;
	String[] filtered_titles, filtered_numbers;
	EditText et;
	ArrayAdapter<String> adapter = null;
	/**
	 * Reused scratch lists, cleared before each rebuild in onCreate and in the search listener.
	 */
	ArrayList<String> array_sort1 = new ArrayList<String>();
	ArrayList<String> array_sort2 = new ArrayList<String>();
	int textlength = 0;
	SharedPreferences settings;
	Typeface font1, font2;
	/**
	 * Set from preferences in onCreate; farsi routes shown text through Tools.fa, and animonoff
	 * enables the zoom and fade animations.
	 */
	boolean farsi, animonoff;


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
		
		// Both fonts load from fixed asset paths, independent of any preference.
		font1 = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
		font2 = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
		
		int actionBarTitle = Resources.getSystem().
				getIdentifier("action_bar_title", "id", "android");
		// getIdentifier looks up the platform title view by name; the null check covers platforms
		// where it is absent.
		TextView actionBarTitleView = (TextView)getWindow().findViewById(actionBarTitle);
		if (actionBarTitleView != null) {
			actionBarTitleView.setTypeface(font1);
		}


		items1 = getResources().getStringArray(R.array.Hekmatha);

        // Labels are numbered from 1 via hekmat_nom, so index 0 gets label 1.
        for (int k=1; k<items1.length+1; k++)
        {
         array_sort2.add(String.format(getResources().
         		getString(R.string.hekmat_nom), k));
        }

        items2= array_sort2.toArray(new String[array_sort2.size()]);

		// Loaded here, before transtype and the other flags are read below.
		settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// Sorts the titles, then labels each one with its position in the unsorted resource plus
		// one. For example, a title at resource index 2 shows label 3 wherever it sorts. Distinct
		// titles are needed to keep one label per title.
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


	    // getView ignores the platform layout passed here and inflates list_item.
	    adapter = new MyAdapter(this, android.R.layout.simple_list_item_1, 
	    		R.id.textViewlist, items1, items2);
		
		setListAdapter(adapter);

		et = (EditText) findViewById(R.id.searchText1);
		et.setTypeface(font1);

		farsi = settings.getBoolean("farsi", false);
		
		if (farsi){
			et.setHint(Tools.fa(getResources().getString(R.string.hekmat_search)));
		}

		animonoff = settings.getBoolean("animon", false);		
		if (animonoff) {
			// Runs on the main thread through a Handler, 2000 ms after onCreate.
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
				// Keeps titles containing the full query along with the label at the same index;
				// titles shorter than the query are skipped. An empty query keeps every title, so
				// clearing the field restores the list.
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
				
				// Set directly on the ListView, so the adapter field still holds the full list.
				MyAdapter adapter2 = new MyAdapter(HekmatsOLD.this, 
						android.R.layout.simple_list_item_1, 
						R.id.textViewlist, filtered_titles, filtered_numbers);
				getListView().setAdapter(adapter2);

			}
		});
		
		
		// Enables the long-press menu built in onCreateContextMenu.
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
			
			// Replaces the default dialog background. The no-title feature is requested before
			// setContentView, as the platform requires.
			final Dialog dialog = new Dialog(this);  
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			dialog.setContentView(R.layout.dialog_about);
			TextView titleMessage=(TextView)dialog.findViewById(R.id.textView1);
			TextView textMessage=(TextView)dialog.findViewById(R.id.textView2);
			
			titleMessage.setTypeface(font2);
			textMessage.setTypeface(font1);

			String[] items=getResources().getStringArray(R.array.about_texts);
	
			// Re-read so a Preferences change applies. The about_texts entries are joined with
			// blank lines, and with farsi on, Tools.fa reprocesses the whole accumulated text on
			// each pass.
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
		// Each handled branch also reaches the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		Intent topicIntent = new Intent(HekmatsOLD.this, Contents.class);

		// Reads the title from the adapter now in use, which is the filtered one during a search.
		String s = l.getItemAtPosition(position).toString();

		if (farsi){
			s = Tools.fa(s);
		}

		Toast.makeText(this, s, Toast.LENGTH_LONG).show();
		String[] titles = getResources().getStringArray(R.array.Hekmatha);

		// Looks up by text, since sorting and filtering change positions; if no title matches,
		// Contents starts without a HEK extra.
		for (int i = 0; i < titles.length; i++) {
			if (titles[i].equals(l.getItemAtPosition(position))) {
				topicIntent.putExtra("HEK", titles[i]);
			}
		}
		startActivity(topicIntent);

	}
	
	/**
	 * Renders rows from parallel title and label arrays; the superclass receives only the titles,
	 * so itemsnom must be at least as long.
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
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each call inflates a new row, so the icon below starts hidden for every row.
                View view = inflater.inflate(R.layout.list_item, parent, false);
                
                TextView tv = (TextView) view.findViewById(R.id.textViewlist);
                TextView tvno = (TextView) view.findViewById(R.id.textViewlistno);
                ImageView imsel = (ImageView) view.findViewById(R.id.imageView1);
                imsel.setVisibility(View.GONE);
               
                tv.setTypeface(font1);
                tvno.setTypeface(font2);

                
              if (farsi){
                    	
                 	tv.setText(Tools.fa(itemstitr[position]));
                	tvno.setText(Tools.fa(itemsnom[position]));
                	 } else {
                     tv.setText(itemstitr[position]);
                     tvno.setText(itemsnom[position]);
                 }

              // SELECTEDi is split on '%', so "B%A" yields "B" and "A"; null means nothing has
              // been selected yet and the icon stays hidden.
              String dh1 = settings.getString("SELECTEDi", null);
              
              if (dh1 != null) {
              String[] itemt = dh1.split("%");
              for (int m = 0; m < itemt.length; m++) {
            	  if (itemstitr[position].equals(itemt[m])) {
                  imsel.setVisibility(View.VISIBLE);
            	  }
              	}
              }

              // Both animations replay every time a row is drawn.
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
		menu.setHeaderTitle(getResources().getString(R.string.select_title));
		String[] menuItems = getResources().getStringArray(R.array.contextmenu);
		// Each item's id is its array index; only id 0 is handled below.
		for (int i = 0; i < menuItems.length; i++) {
			menu.add(Menu.NONE, i, i, menuItems[i]);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		String[] titles = getResources().getStringArray(R.array.Hekmatha);
		switch (item.getItemId()) {

		case 0:

			boolean tekrary= false;
			
			// Scans the stored titles for the pressed one; a match sets tekrary and shows the
			// tekrary toast.
			String dh1 = settings.getString("SELECTEDi", null);

			if (dh1 != null){
	    		String[] itemt= dh1.split("%");
	    		for (int h = 0 ; h < itemt.length ; h++){
	    			if (getListView().getItemAtPosition(info.position).
	    					equals(itemt[h])){
	    				tekrary = true;
	    				Toast.makeText(this, R.string.tekrary, Toast.LENGTH_SHORT).show();
	    			}
	    		}			
			}

	    		SharedPreferences.Editor editor = settings.edit();
	    		if (dh1!= null){

	    		// Prepends the new title and its zero-based key. For example, with SELECTEDi "A",
	    		// adding "B" at resource index 1 gives "B%A", and SELECTEDj gains "HEK 1%" in
	    		// front of its old value.
	    		if (!tekrary){

	    			editor.putString("SELECTEDi", getListView().
	    					getItemAtPosition(info.position)+"%"+settings.getString("SELECTEDi", null));

	    			for (int i = 0; i < titles.length; i++) {
	    		if (titles[i].equals(getListView().
	    				getItemAtPosition(info.position))) {
	    			editor.putString("SELECTEDj", "HEK "+i+"%"+settings.getString("SELECTEDj", null));
	    		}
	        }	   
	    		}
	    		} else {
	    			// The first selection is stored without a separator, for example "A" and "HEK
	    			// 0".
	    			editor.putString("SELECTEDi", getListView().
	    					getItemAtPosition(info.position).toString());
	    			for (int i = 0; i < titles.length; i++) {
		    			if (titles[i].equals(getListView().
		    					getItemAtPosition(info.position))) {
		    				editor.putString("SELECTEDj", "HEK "+i);
	    			}
	    		}	
	    		}

	    		// commit writes both keys synchronously before the toast and redraw.
	    		editor.commit();
	    		
	    		if (!tekrary){

	    		String s = getResources().getString(R.string.selfin);
	    		
	    			// Re-reads the preference into a local that shadows the field for this block.
	    			boolean farsi = settings.getBoolean("farsi", false);
	    			
	    			if (farsi){
	    				s=Tools.fa(s);
	    			}
	    			
	    			Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	    		}
	    		// Redraws rows so getView rereads SELECTEDi; this also runs when the title was
	    		// already stored.
	    		getListView().invalidateViews();

		break;

		default:
			break;
		}
		// Always reports the menu event as handled.
		return true;
	}
}
