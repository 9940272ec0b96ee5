/*
 * Shows a list of recently read entries stored in LastReadedDB. Each stored record is one string
 * that is split on "OMID" into a title, a type code and a line value, kept in three parallel
 * lists. onCreate and onResume both reload those lists and build a new MyAdapter. Tapping a row
 * opens Contents with the title under an extra named by the type code. The first context-menu item
 * deletes the entry and reloads the list, while preferences pick the fonts, the farsi text
 * transform and the row animation.
 */
package ir.renmeto.nahj;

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
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.renmeto.help.LastReadedDB;
import ir.renmeto.help.Tools;

import java.util.ArrayList;

public class LastReaded extends ListActivity {
	
	LastReadedDB lrdb;
	SharedPreferences sett;
	Typeface font1,font2;
	boolean farsi,animonoff;
	/**
	 * The three lists are parallel: index i in each one comes from the same database record, and
	 * the list position of a row is that index.
	 */
	ArrayList<String> array_type = new ArrayList<String>();
	ArrayList<String> array_title = new ArrayList<String>();
	ArrayList<String> array_line = new ArrayList<String>();
	ArrayAdapter<String> adapter;
	String texts;
	@Override
	protected void onCreate(Bundle savedInstanceState) 	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lastreaded);
		// The action bar exists only above API 10, so the styling is skipped on older releases.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
			getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5f4f36")));
			getActionBar().setDisplayShowTitleEnabled(false);
	        getActionBar().setDisplayShowTitleEnabled(true);		
		}
        sett = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        farsi=sett.getBoolean("farsi", false);
        animonoff=sett.getBoolean("animon", false);
        // Font names come from the "fnt1" and "fnt2" preferences and default to font1 and font2,
        // so each chosen name must exist as assets/fonts/<name>.ttf.
        font1 = Typeface.createFromAsset(getAssets(),"fonts/" + sett.getString("fnt1", "font1") + ".ttf");
        font2 = Typeface.createFromAsset(getAssets(),"fonts/" + sett.getString("fnt2", "font2") + ".ttf"); 
		  // apply the custom font to the platform action bar title, if it exists
		  int actionBarTitle = Resources.getSystem().getIdentifier(
			        "action_bar_title", "id", "android");
			    TextView actionBarTitleView = (TextView) getWindow().findViewById(
			        actionBarTitle);
			    if (actionBarTitleView != null) {
			        actionBarTitleView.setTypeface(font1);
			    }
		lrdb=new LastReadedDB(this);
		// The database is opened only for the single read and closed again at once.
		lrdb.open();
		String[] data=lrdb.getData();
		lrdb.close();
		array_title.clear();array_type.clear();array_line.clear();
		// Each record must split into at least three parts. For example, "TitleOMIDHEKOMID12"
		// gives title "Title", type "HEK" and line "12". Because split drops trailing empty
		// strings, a record with an empty last field yields only two parts and the [2] lookup
		// throws.
		for(int i=0;i<data.length;i++){
			array_title.add(data[i].split("OMID")[0]);
			array_type.add(data[i].split("OMID")[1]);
			array_line.add(data[i].split("OMID")[2]);
		}
		// MyAdapter copies the titles and types into its own arrays, so a new adapter must be
		// built each time the lists are refilled.
		adapter = new MyAdapter(this,
	    	android.R.layout.simple_list_item_1,R.id.textViewlist,array_title,array_type);
	    setListAdapter(adapter);
	    // This lets a long press on a row open the menu built in onCreateContextMenu.
	    registerForContextMenu(getListView());
	}	
	@Override
	protected void onResume() {
		
		super.onResume();
		// onResume runs right after onCreate, so the first start loads the list twice. Returning
		// to this screen also picks up entries that were added elsewhere.
		lrdb.open();
		String[] data=lrdb.getData();
		lrdb.close();
		array_title.clear();array_type.clear();array_line.clear();
		for(int i=0;i<data.length;i++){
			array_title.add(data[i].split("OMID")[0]);
			array_type.add(data[i].split("OMID")[1]);
			array_line.add(data[i].split("OMID")[2]);
		}
		adapter = new MyAdapter(this,
	    	android.R.layout.simple_list_item_1,R.id.textViewlist,array_title,array_type);
	    setListAdapter(adapter);
	}
	
	/**
	 * An adapter backed by the title list whose rows show the title together with a label for the
	 * record's type.
	 */
	private class MyAdapter extends ArrayAdapter<String> {
    	String[] items_titr;
    	String[] items_type;
		public MyAdapter(Context context, int resource, int textViewResourceId,ArrayList<String> array_title,ArrayList<String> array_type) {
			super(context, resource, textViewResourceId,array_title);
			items_titr = array_title.toArray(new String[array_title.size()]);
			items_type = array_type.toArray(new String[array_type.size()]);
		}
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is never reused.
			View view = ((LayoutInflater)getSystemService(
	                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item, parent, false);
			ImageView imsel = (ImageView) view.findViewById(R.id.imageView1);			
			// This list never shows the selection icon from the shared row layout.
			imsel.setVisibility(View.GONE);
			TextView tv= (TextView) view.findViewById(R.id.textViewlist);
			tv.setTypeface(font2);
			if(farsi)
				tv.setText(Tools.fa(items_titr[position]));
			else
				tv.setText(items_titr[position]);
			TextView tvno= (TextView) view.findViewById(R.id.textViewlistno);
			tvno.setTypeface(font1);
			// Type codes map to labels as follows: HEK to but3_str, KHOT to but1_str, NAME to
			// but2_str, and any other code to but8_str.
			if(items_type[position].equals("HEK")){
				if(farsi)tvno.setText(Tools.fa(getString(R.string.but3_str)));else tvno.setText(R.string.but3_str);
			} else
			if(items_type[position].equals("KHOT")){
				if(farsi)tvno.setText(Tools.fa(getString(R.string.but1_str)));else tvno.setText(R.string.but1_str);
			} else
			if(items_type[position].equals("NAME")){
				if(farsi)tvno.setText(Tools.fa(Tools.fa(getString(R.string.but2_str))));else tvno.setText(R.string.but2_str);
			} else {
				if(farsi)tvno.setText(Tools.fa(Tools.fa(getString(R.string.but8_str))));else tvno.setText(R.string.but8_str);
			}			
			if(animonoff){
				view.startAnimation(AnimationUtils.loadAnimation(getBaseContext(),R.anim.fade_in));
			}
			return view;
		}
		
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent xt = new Intent(LastReaded.this, Contents.class);
		// The type code itself is the extra's key and the title is its value, so a NAME record
		// reaches Contents the same way a tap in Names does.
		xt.putExtra(array_type.get(position), array_title.get(position));
		startActivity(xt);
	}
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v,	ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Each item's id equals its index in contextmenu1, and onContextItemSelected treats id 0
		// as delete.
		menu.setHeaderTitle(getResources().getString(R.string.app_name));
		String[] menuItems = getResources().getStringArray(R.array.contextmenu1);
		for (int i = 0; i<menuItems.length; i++) 
			menu.add(Menu.NONE, i, i, menuItems[i]);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		int menuItemIndex = item.getItemId();
		boolean flag=false;
		if (menuItemIndex==0) {
			lrdb.open();
			Log.i("LastReaded",adapter.getItem(info.position));
			// Entries are deleted by title, which is the adapter item at the pressed row.
			lrdb.deleteEntry(adapter.getItem(info.position));
			lrdb.close();
			flag=true;
		}
		// After a delete, the lists and the adapter are rebuilt so the removed row disappears.
		if (flag) {
			lrdb.open();
			String[] data=lrdb.getData();
			lrdb.close();
			array_title.clear();array_type.clear();array_line.clear();
			for(int i=0;i<data.length;i++){
				array_title.add(data[i].split("OMID")[0]);
				array_type.add(data[i].split("OMID")[1]);
				array_line.add(data[i].split("OMID")[2]);
			}
			adapter = new MyAdapter(this,
		    	android.R.layout.simple_list_item_1,R.id.textViewlist,array_title,array_type);
		    setListAdapter(adapter);
		}
		// The selection is reported as handled whatever item was chosen.
		return true;
	}
}
