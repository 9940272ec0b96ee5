/*
 * Lists the favourite entries held in SelectingFavDB and opens a tapped entry in Contents. Each
 * load reads the store through getData and splits every string into three parallel lists (title,
 * type, number) that share indexes. It then wraps the titles and types in a fresh MyAdapter.
 * onCreate, onResume and the delete action in onContextItemSelected each repeat this load, so the
 * list matches the store after each of those points. The context menu removes the long-pressed
 * entry by its title and then reloads.
 */
package ir.renmeto.nahj;

import android.annotation.SuppressLint;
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
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ir.renmeto.help.SelectingFavDB;
import ir.renmeto.help.Tools;

import java.util.ArrayList;

public class Selecteds extends ListActivity {

	/**
	 * font1 styles the action-bar title and the category labels, and font2 styles the entry
	 * titles; both are asset fonts chosen through preferences.
	 */
	Typeface font1,font2; 
	SharedPreferences sett;
	ArrayAdapter<String> adapter;
	/**
	 * These parallel lists are filled together in every load, so index i in each describes the
	 * same stored entry and matches row i of the list view.
	 */
	ArrayList<String> array_typeno=new ArrayList<String>();
	ArrayList<String> array_title=new ArrayList<String>();
	ArrayList<String> array_type=new ArrayList<String>();
	String texts;
	/**
	 * Created once in onCreate and reused by onResume and the delete action; every access is
	 * wrapped in its own open/close pair.
	 */
	SelectingFavDB faving;
	/**
	 * Both flags are read once in onCreate from the "animon" and "farsi" preferences and default
	 * to false.
	 */
	boolean animonoff,farsi;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selecteds);

		// getActionBar exists only from API 11, the first level above GINGERBREAD_MR1, so older
		// devices keep the default title bar.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1){
			getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5f4f36")));
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
		}

		sett=PreferenceManager.getDefaultSharedPreferences(getBaseContext());	
		farsi=sett.getBoolean("farsi", false);
		animonoff=sett.getBoolean("animon", false);
		// Font names come from the fnt1 and fnt2 preferences; with the defaults the paths are
		// "fonts/font1.ttf" and "fonts/font2.ttf". A name with no matching asset makes
		// createFromAsset throw.
		font1=Typeface.createFromAsset(getAssets(),"fonts/"+sett.getString("fnt1", "font1")+".ttf");
		font2=Typeface.createFromAsset(getAssets(),"fonts/"+sett.getString("fnt2", "font2")+".ttf");
		// The platform's action-bar title view is looked up by resource name; getIdentifier
		// returns 0 when no such id exists, and when no view is found the null check leaves the
		// title in its default typeface.
		final int actionBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		final TextView actionBarTitleView = (TextView) this.getWindow().findViewById(actionBarTitle);
		if(actionBarTitleView != null){
			actionBarTitleView.setTypeface(font1);
		}

		faving=new SelectingFavDB(this);
		faving.open();
		String[] data=faving.getData();
		faving.close();

		array_title.clear();
		array_type.clear();
		array_typeno.clear();

		// each entry is the title, "OMID", then the type and number separated by a space
		for (int i=0;i<data.length;i++){
			// For example "XOMIDHEK 12" gives title "X", type "HEK" and number "12". An entry
			// lacking "OMID" or the space makes index [1] throw ArrayIndexOutOfBoundsException, so
			// every stored value must carry both.
			array_title.add(data[i].split("OMID")[0]);
			array_type.add(data[i].split("OMID")[1].split(" ")[0]);
			array_typeno.add(data[i].split("OMID")[1].split(" ")[1]);
		}

		// MyAdapter copies both lists into arrays when it is built, so each reload must construct
		// a new adapter; keeping the old one would show stale rows.
		adapter=new MyAdapter(this, android.R.layout.simple_list_item_1, R.id.textViewlist, array_title,array_type);
		setListAdapter(adapter);
		// Long-presses on rows then open the menu built in onCreateContextMenu.
		registerForContextMenu(getListView());	

	}

	/**
	 * Runs after onCreate and on every return to this screen, re-reading the store so that changes
	 * saved while the activity was stopped appear; on first start the data is loaded twice. It
	 * relies on faving having been set in onCreate.
	 */
	@Override
	protected void onResume() {

		super.onResume();

		faving.open();
		String[] data=faving.getData();
		faving.close();

		array_title.clear();
		array_type.clear();
		array_typeno.clear();

		for (int i=0;i<data.length;i++){
			array_title.add(data[i].split("OMID")[0]);
			array_type.add(data[i].split("OMID")[1].split(" ")[0]);
			array_typeno.add(data[i].split("OMID")[1].split(" ")[1]);
		}

		adapter=new MyAdapter(this, android.R.layout.simple_list_item_1, R.id.textViewlist, array_title,array_type);
		setListAdapter(adapter);



	}

	/**
	 * position indexes the parallel lists directly because the adapter holds rows in the same
	 * order. The extra uses the entry type, such as "HEK", as its key and the title as its value;
	 * the toast shows the title, passed through Tools.fa when farsi is on.
	 */
	public void onListItemClick(ListView l, View v, int position, long id){

		Intent intent = new Intent(this, Contents.class);
		intent.putExtra(array_type.get(position), array_title.get(position));
		if(farsi){
			Toast.makeText(this, Tools.fa(array_title.get(position)), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, array_title.get(position), Toast.LENGTH_SHORT).show();

		}

		startActivity(intent);

	}

	/**
	 * Each item id equals its index in contextmenu1, which is the value onContextItemSelected
	 * compares against.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(getResources().getString(R.string.app_name));
		String[] menuItems = getResources().getStringArray(R.array.contextmenu1);
		for (int i = 0; i<menuItems.length; i++) {
			menu.add(Menu.NONE, i, i, menuItems[i]);
		}
	}

	/**
	 * Only id 0 acts, and info.position is the long-pressed row. adapter.getItem returns that
	 * row's title, the first part of the stored entry, and deleteEntry receives it. The store is
	 * then reopened and the list rebuilt as in onResume, and every id returns true to mark the
	 * selection handled.
	 */
	public boolean onContextItemSelected(MenuItem item){

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemIndex = item.getItemId();

		if(menuItemIndex==0){

			faving.open();
			faving.deleteEntry(adapter.getItem(info.position));
			faving.close();

			faving.open();
			String[] data=faving.getData();
			faving.close();

			array_title.clear();
			array_type.clear();
			array_typeno.clear();

			for (int i=0;i<data.length;i++){
				array_title.add(data[i].split("OMID")[0]);
				array_type.add(data[i].split("OMID")[1].split(" ")[0]);
				array_typeno.add(data[i].split("OMID")[1].split(" ")[1]);
			}

			adapter=new MyAdapter(this, android.R.layout.simple_list_item_1, R.id.textViewlist, array_title,array_type);
			setListAdapter(adapter);


		}	
		return true;
	}

	/**
	 * Keeps its own array copies of titles and types for drawing rows, while the ArrayAdapter base
	 * works from the title list for the count and getItem.
	 */
	private class MyAdapter extends   ArrayAdapter<String>
	{


		String[] items_titr;
		String[] items_type;

		public MyAdapter(Context context, int resource, int textViewResourceId,ArrayList<String> array_title, ArrayList<String> array_type) {
			super(context, resource, textViewResourceId, array_title);
			items_titr=array_title.toArray(new String[array_title.size()]);
			items_type=array_type.toArray(new String[array_type.size()]);

		}

		/**
		 * Inflates a new list_item row on each call. It hides imageView1, draws the title in
		 * font2, and sets a category label in font1 chosen from the entry type.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater)Selecteds.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			@SuppressLint({ "ViewHolder", "InflateParams" }) View row = inflater.inflate(R.layout.list_item, parent, false);
			ImageView imsel=(ImageView) row.findViewById(R.id.imageView1);
			imsel.setVisibility(View.GONE);
			TextView tv=(TextView) row.findViewById(R.id.textViewlist);
			tv.setTypeface(font2);
			if(farsi){
				tv.setText(Tools.fa(items_titr[position]));
			} else {
				tv.setText(items_titr[position]);
			}
			TextView tvno=(TextView) row.findViewById(R.id.textViewlistno);
			tvno.setTypeface(font1);


			// Types map to labels as HEK to but3_str, KHOT to but1_str, NAME to but2_str, and any
			// other type to but8_str. With farsi on, the text is fetched with getString so it can
			// pass through Tools.fa; otherwise the resource id is set directly.
			if(items_type[position].equals("HEK")){
				if(farsi){
					tvno.setText(Tools.fa(getString(R.string.but3_str)));
				}else{
					tvno.setText(R.string.but3_str);
				}
			}
			else if(items_type[position].equals("KHOT")){
				if(farsi){
					tvno.setText(Tools.fa(getString(R.string.but1_str)));
				}else{
					tvno.setText(R.string.but1_str);
				}
			}
			else if(items_type[position].equals("NAME")){
				if(farsi){
					tvno.setText(Tools.fa(Tools.fa(getString(R.string.but2_str))));
				}else{
					tvno.setText(R.string.but2_str);
				}
			}else{
				if(farsi){
					tvno.setText(Tools.fa(Tools.fa(getString(R.string.but8_str))));
				}else{
					tvno.setText(R.string.but8_str);
				}
			}

			// The fade-in runs on every getView call, including rows shown again while scrolling.
			if(animonoff) {
				Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in);
				row.startAnimation(animation);
			}
			return row;

		}

	}


}
