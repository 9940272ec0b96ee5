/*
 * Shows the khotbeh titles from the Khotbeha string array as a list, with a numbered label on each
 * row, and lets the user filter it by typing, open a title, or mark it as a favourite. onCreate
 * builds two index-aligned arrays, titles in items1 and labels in items2. It can sort the titles
 * and rebuild the labels to match, then hands both arrays to MyAdapter. The search box's
 * TextWatcher builds a filtered pair and a fresh adapter on each keystroke. Favourite state lives
 * in SelectingFavDB: rows query it with isSelect when drawn, and the long-press menu adds entries
 * with createEntry.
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

public class Khotbehs extends ListActivity{

	ArrayAdapter<String> adapter=null;
	SharedPreferences settings;
	Typeface font1;
	Typeface font2;
	EditText et;
	/**
	 * Parallel arrays: items2[i] must be the label for items1[i], because the filter copies both
	 * by the same index.
	 */
	String[] items1;
	String[] items2;
	String[] filtered_titles;
	String[] filtered_numbers;
	/**
	 * Scratch lists reused by onCreate and by every keystroke of the filter; they are cleared
	 * before each rebuild.
	 */
	ArrayList<String> array_sort1=new ArrayList<String>();
	ArrayList<String> array_sort2=new ArrayList<String>();
	int textlength=0;
	/**
	 * Set in onCreate and again by the about dialog; getView and onListItemClick read it on each
	 * call to decide whether text goes through Tools.fa.
	 */
	boolean farsi;
	SelectingFavDB faving;
	@Override
	protected void onResume() {

		super.onResume();
		// Redraws every visible row, so getView asks SelectingFavDB again and the favourite icons
		// match the database when the user returns to this screen.
		getListView().invalidateViews();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_khotbehs);

		// getActionBar exists only from API 11, the level after GINGERBREAD_MR1, so older devices
		// skip the colouring.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1){
			getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5f4f36")));
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true); 
		}

		settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Font file names come from the fnt1 and fnt2 preferences; with nothing stored, the paths
		// are fonts/font1.ttf and fonts/font2.ttf.
		font1 = Typeface.createFromAsset(getAssets(),"fonts/"+settings.getString("fnt1", "font1")+".ttf");
		font2 = Typeface.createFromAsset(getAssets(),"fonts/"+settings.getString("fnt2", "font2")+".ttf");
		//This code snippet is for changing the Title's font
		int actionBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView actionBarTitleView = (TextView) getWindow().findViewById(actionBarTitle);
		// The system id lookup may find no view, so the title font is set only when one exists.
		if (actionBarTitleView != null)
		{
			actionBarTitleView.setTypeface(font1);
		}
		faving=new SelectingFavDB(this);
		items1=getResources().getStringArray(R.array.Khotbeha);
		
		//making items array for showing number of Khotbeh which is diff for Other number of this for def in array
		for(int k=1;k<items1.length+1;k++)
		{
			// Labels are numbered from 1 in resource order: with three titles, the khotbeh_nom
			// format receives 1, 2 and 3.
			array_sort2.add(String.format(getResources().getString(R.string.khotbeh_nom), k));
		}
		items2 = array_sort2.toArray(new String[array_sort2.size()]);


		//sort the Titles only (not number array)
		if(settings.getBoolean("transtype", false))
		{
			//first sort
			Arrays.sort(items1);
			//again reintroduce numbers to title
			String[] titlesnom=getResources().getStringArray(R.array.Khotbeha);
			array_sort2.clear();
			// Each sorted title is matched back to its position in the unsorted resource array, so
			// it keeps its own number: resource titles B, A, C sort to A, B, C with numbers 2, 1,
			// 3.
			for(int l=0;l<items1.length;l++)
			{
				for(int o=0;o<titlesnom.length;o++)
				{
					if(items1[l].equals(titlesnom[o]))
					{
						array_sort2.add(String.format(getResources().getString(R.string.khotbeh_nom), o+1));
					}
				}
			}
			items2 = array_sort2.toArray(new String[array_sort2.size()]);
		}



		// The titles array also goes to ArrayAdapter, so getItemAtPosition returns a title string;
		// the click and context-menu handlers rely on that.
		adapter=new MyAdapter(this,
				android.R.layout.simple_list_item_1,R.id.textViewlist,items1,items2);
		setListAdapter(adapter);
		


		et=(EditText) findViewById(R.id.searchText1);
		et.setTypeface(font1);
		et.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true); 
				v.setFocusableInTouchMode(true);
				// Returning false lets the EditText still handle the touch itself once it has been
				// made focusable.
				return false;
			}
		});
		farsi=settings.getBoolean("farsi", false);
		if(farsi){
			et.setHint(Tools.fa(getResources().getString(R.string.khotbeh_search)));
		}

		et.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable arg0) {

			}

			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s,
					int start, int before, int count) {
				// An empty box keeps every title, because contains with an empty string is true;
				// typing ab keeps only the titles that contain ab, each with its own label from
				// items2.
				textlength = et.getText().length();


				array_sort1.clear();
				array_sort2.clear();

				for(int i=0;i<items1.length;i++)
				{
					// A title shorter than the typed text cannot contain it, so it is skipped
					// before contains is called.
					if (textlength <= items1[i].length())
					{
						if(items1[i].contains(et.getText().toString())){
							array_sort1.add(items1[i]);
							array_sort2.add(items2[i]);
						}
					}
				}
				filtered_titles=array_sort1.toArray(new String[array_sort1.size()]);
				filtered_numbers=array_sort2.toArray(new String[array_sort2.size()]);
				// items1 and items2 are never changed by filtering, so clearing the box restores
				// the full list.
				getListView().setAdapter(new MyAdapter(Khotbehs.this,android.R.layout.simple_list_item_1,R.id.textViewlist,filtered_titles,filtered_numbers));
			}
		});

		registerForContextMenu(getListView());
	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_asli,menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){

		switch(item.getItemId()){
		case R.id.item2:
			Intent i2=new Intent(this,Preferences.class);
			startActivity(i2);
			break;
		case R.id.item3:
			Intent i=new Intent(this,Search.class);
			startActivity(i);
			break;
		case R.id.item4:
			Intent s=new Intent(this,Selecteds.class);
			startActivity(s);
			break;
		case R.id.item1:
			/////////////////dialog
			final Dialog dialog=new Dialog(Khotbehs.this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// requestWindowFeature must run before setContentView; Android throws if a feature is
			// requested after content is added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_about);
			TextView text = (TextView) dialog.findViewById(R.id.textView1);
			TextView text2 = (TextView) dialog.findViewById(R.id.textView2);
			text.setTypeface(font2);
			text2.setTypeface(font1);
			String[] items=getResources().getStringArray(R.array.about_texts);
			farsi=settings.getBoolean("farsi", false);
			// Each about_texts entry is appended to the text the view already holds, after a blank
			// line; in Farsi mode Tools.fa is applied to the whole accumulated text on each pass.
			for(int j=0;j<items.length;j++){
				if(farsi){
					text2.setText(Tools.fa(text2.getText()+"\n\n"+items[j]));

				}
				else{
					text2.setText(text2.getText()+"\n\n"+items[j]);

				}
			}
			dialog.show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// Starting new intent
		Intent in = new Intent(this, Contents.class);

		String s;
		if(farsi){
			s=Tools.fa(l.getItemAtPosition(position).toString());
		}
		else{
			s=l.getItemAtPosition(position).toString();
		}
		Toast.makeText(this, s, Toast.LENGTH_LONG).show();

		String[] titles=getResources().getStringArray(R.array.Khotbeha);

		// The extra is set only when the clicked title exactly matches a resource title; it
		// carries the title itself, not its number.
		for(int i=0;i<titles.length;i++){
			if(titles[i].equals(l.getItemAtPosition(position))){
				in.putExtra("KHOT", titles[i]);
			}
		}
		startActivity(in);
	}





	/**
	 * Draws one row from two parallel arrays: the title in font2, its number label in font1, and a
	 * favourite icon.
	 */
	private class MyAdapter extends ArrayAdapter<String>{
		String[] itemstitr;
		String[] itemsnom;
		public MyAdapter(Context context, int resource,int textViewResourceId,String[] objects1,String[] objects2) {

			super(context, resource,textViewResourceId,objects1);
			itemstitr=objects1;
			itemsnom=objects2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// LayoutInflater
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// convertView is ignored, so each call inflates a new row.
			View row = inflater.inflate(R.layout.list_item , parent, false);
			ImageView imsel=(ImageView) row.findViewById(R.id.imageView1);
			// The icon starts hidden and is shown only when SelectingFavDB reports the title as
			// selected.
			imsel.setVisibility(View.GONE);
			TextView tv = (TextView) row.findViewById(R.id.textViewlist);
			TextView tvno = (TextView) row.findViewById(R.id.textViewlistno);
			tv.setTypeface(font2);
			tvno.setTypeface(font1);
			if(farsi){
				tv.setText(Tools.fa(itemstitr[position]));
				tvno.setText(Tools.fa(itemsnom[position]));
			}
			else{
				tv.setText(itemstitr[position]);
				tvno.setText(itemsnom[position]);
			}
			
			// The database is opened and closed around each lookup, once per drawn row.
			faving.open();
			if(faving.isSelect(itemstitr[position])){
				imsel.setVisibility(View.VISIBLE);
			}
			faving.close();
			// With the animon preference on, each row and its icon animate every time they are
			// drawn, including while scrolling.
			boolean animonoff=settings.getBoolean("animon", false);
			if(animonoff){
				row.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.zoom_enter));
				imsel.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in));
			}
			return row;
		}
	}





	//creating menu on long click
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(getResources().getString(R.string.select_title));
		String[] menuItems = getResources().getStringArray(R.array.contextmenu);
		for (int i = 0; i<menuItems.length; i++) {
			// Each entry's item id is its index in the contextmenu array, which is how
			// onContextItemSelected recognises entry 0.
			menu.add(Menu.NONE, i, i, menuItems[i]);
		}
	}


	public boolean onContextItemSelected(MenuItem item){
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		String[] titles=getResources().getStringArray(R.array.Khotbeha);

		// Only the first menu entry has an action; any other id simply returns true.
		if( item.getItemId()==0){

			faving.open();
			// Looks for an existing entry with the same title first, then reopens the database for
			// the insert.
			boolean tekrary=faving.isSelect(getListView().getItemAtPosition(info.position).toString());
			faving.close();
			faving.open();
			if(!tekrary){
				String type="";
				// type holds the zero-based resource index, so the third title is stored as KHOT 2
				// even though its label shows 3; it stays empty if no resource title matches.
				for(int i=0;i<titles.length;i++){
					if(titles[i].equals(getListView().getItemAtPosition(info.position))){
						type="KHOT "+i;
						break;
					}
				}
				faving.createEntry(getListView().getItemAtPosition(info.position).toString(),type);
				//if not written before commit it to database
				String s;
				if(farsi){
					s=Tools.fa(getResources().getString(R.string.selfin));
				}
				else{
					s=getResources().getString(R.string.selfin);
				}
				Toast.makeText(this,s, Toast.LENGTH_SHORT).show();
				// Redraws the rows so the new favourite's icon appears at once.
				getListView().invalidateViews();
			}
			else{
				Toast.makeText(this, R.string.tekrary, Toast.LENGTH_SHORT).show();
			}
			faving.close();

		}

		return true;
	}
}
