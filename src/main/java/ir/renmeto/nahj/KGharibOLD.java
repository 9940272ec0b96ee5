/*
 * Shows the titles of the R.array.KGharib string array as a list, each row paired with a numbered
 * label, and narrows the list as the user types into a search box. Tapping a row opens Contents
 * with the title under the extra "KGH"; the context menu adds the title to a "%"-separated
 * selection list stored in the default SharedPreferences. The items1 and items2 arrays are kept
 * index-aligned, and both onCreate and the search filter rely on that pairing. Each MyAdapter row
 * reads those same preferences to decide whether to show its selection marker.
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
import android.view.animation.Animation;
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

public class KGharibOLD extends ListActivity {
	/**
	 * items1 holds the titles as displayed and items2 the number label for the same index;
	 * filtered_titles and filtered_numbers are the index-aligned subsets produced by the search
	 * box.
	 */
	String[] items1,items2,filtered_titles,filtered_numbers;
	Typeface font1,font2;
	EditText et;
	SharedPreferences settings;
	boolean farsi;
	ArrayAdapter<String> adapter = null;
	/**
	 * Scratch lists reused by onCreate and the search filter; each is cleared before it is
	 * refilled, so neither keeps state between filter runs.
	 */
	ArrayList<String> array_sort1 = new ArrayList<String>();
	ArrayList<String> array_sort2 = new ArrayList<String>();
	int textlength=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kgharib);
		// getActionBar exists only from API 11, so styling is skipped on older devices.
		if(Build.VERSION.SDK_INT  > Build.VERSION_CODES.GINGERBREAD_MR1){
			getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5f4f36")));
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
		}
		settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		font1 = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
		font2 = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
		// The action bar title view is located through the platform's internal id; it can be
		// absent, hence the null check before setting the font.
		int actionBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView actionBarTitleView = (TextView) getWindow().findViewById(actionBarTitle);
		if(actionBarTitleView!=null){actionBarTitleView.setTypeface(font1);}
		
		items1=getResources().getStringArray(R.array.KGharib);
		// Labels are built from the kgharib_nom format with 1-based positions, so the first title
		// gets 1, the second 2, and so on.
		for(int k=1;k<items1.length+1;k++){array_sort2.add(String.format(getResources().getString(R.string.kgharib_nom), k));}
		items2 = array_sort2.toArray(new String[array_sort2.size()]);
		// When "transtype" is on, titles are sorted, and each sorted title is matched back to its
		// original index so it keeps its original number. For example, original ["B","A"] is
		// numbered 1, 2; after sorting to ["A","B"], "A" is found at index 1 and is labelled 2.
		if(settings.getBoolean("transtype",false)){
			Arrays.sort(items1);
			String[] titlesnom = getResources().getStringArray(R.array.KGharib);
			array_sort2.clear();
			for(int l=0;l<items1.length;l++){
				for(int o=0;o<titlesnom.length;o++){
					if(items1[l].equals(titlesnom[o])){
						array_sort2.add(String.format(getResources().getString(R.string.kgharib_nom), o+1));
					}
				}
			}
			items2 = array_sort2.toArray(new String[array_sort2.size()]);
		}
		// The adapter gets both arrays so each row can show a title and its number side by side.
		adapter = new MyAdapter(this,android.R.layout.simple_list_item_1,R.id.textViewlist,items1,items2);
		setListAdapter(adapter);
		et = (EditText)findViewById(R.id.searchText1);
		et.setTypeface(font1);
		farsi = settings.getBoolean("farsi",false); 
		if(farsi){et.setHint(Tools.fa(getResources().getString(R.string.kgharib_search)));}
		et.addTextChangedListener(new TextWatcher() {
		    public void afterTextChanged(Editable arg0) {}
		    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
		    // Runs on every keystroke and rebuilds both filtered arrays from the full
		    // items1/items2 pair, so deleting characters widens the result again. An empty query
		    // matches every title because contains("") is true.
		    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		        textlength = et.getText().length();
		        array_sort1.clear();
		        array_sort2.clear();
		        for (int i = 0; i < items1.length; i++)
		        {
		            // Titles shorter than the query cannot contain it, so the length test skips
		            // them before the case-sensitive contains check.
		            if (textlength <= items1[i].length())
		            {
		                if(items1[i].contains(et.getText().toString())){
		                		array_sort1.add(items1[i]);
		                		array_sort2.add(items2[i]);	 
		                	}	
		                }	            	
		            }	 
		        filtered_titles = array_sort1.toArray(new String[array_sort1.size()]);
		        filtered_numbers = array_sort2.toArray(new String[array_sort2.size()]);
		        // A new adapter replaces the list's adapter, so later clicks and context-menu
		        // lookups read positions in the filtered list rather than in items1.
		        getListView().setAdapter(new MyAdapter(KGharibOLD.this,android.R.layout.simple_list_item_1,R.id.textViewlist,filtered_titles,filtered_numbers));
		 }}); 	// et -> TextWatcher
		// Long-pressing a row builds its menu in onCreateContextMenu and handles the choice in
		// onContextItemSelected.
		registerForContextMenu(getListView());
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {getMenuInflater().inflate(R.menu.menu_asli, menu);return true;}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
		// Builds a title-less about dialog on a transparent background.
		case R.id.item1: //about
			final Dialog dialog = new Dialog(KGharibOLD.this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_about);
			TextView title = (TextView)dialog.findViewById(R.id.textView1);
			TextView message = (TextView)dialog.findViewById(R.id.textView2);
			title.setTypeface(font2); 
			message.setTypeface(font1);
			String[] items = getResources().getStringArray(R.array.about_texts);
			// Each about_texts entry is appended after two newlines; in farsi mode Tools.fa is
			// reapplied to the whole text built so far on every pass.
			for(int i=0;i<items.length;i++){if(farsi){message.setText(Tools.fa((message.getText()+"\n\n"+items[i])));}else{message.setText(message.getText()+"\n\n"+items[i]);}}
			dialog.show();
			break;
		case R.id.item2: //prefs
			Intent intpref=new Intent(this,Preferences.class);startActivity(intpref);
			break;
		case R.id.item3: //find
			Intent ints=new Intent(this,Search.class);startActivity(ints);
			break;
		case R.id.item4: //selecteds
			Intent intselected=new Intent(this,Selecteds.class);startActivity(intselected);
			break;
		default:
			break;
		}return super.onOptionsItemSelected(item);
	}
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent=new Intent(this,Contents.class);
		// The toast shows the tapped title, passed through Tools.fa in farsi mode.
		String s;if(farsi){s=Tools.fa(l.getItemAtPosition(position).toString());}else{s=l.getItemAtPosition(position).toString();}
		Toast.makeText(this, s, Toast.LENGTH_LONG).show();
		String[]titles=getResources().getStringArray(R.array.KGharib);
		// The "KGH" extra is set only when the tapped text equals an entry of R.array.KGharib, and
		// the value passed is that title string.
		for(int i=0;i<titles.length;i++){
			if(titles[i].equals(l.getItemAtPosition(position))){
				intent.putExtra("KGH",titles[i]);
			}
		}startActivity(intent);
	}	
	//////////////////////////////////** CONTEXTMENU **////////////////////////
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(getResources().getString(R.string.select_title));
		String[] menuItems = getResources().getStringArray(R.array.contextmenu);
		for (int i = 0; i<menuItems.length; i++) {
			// Each menu item's id is its index in R.array.contextmenu; only id 0 is acted on
			// below.
			menu.add(Menu.NONE, i, i, menuItems[i]);
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		int menuItemIndex = item.getItemId();String[]titles=getResources().getStringArray(R.array.KGharib);String[] sels;
			// Index 0 adds the long-pressed title to the selections. "SELECTEDi" stores titles
			// joined by "%", and "SELECTEDj" stores "KGH n" entries, where n is the 0-based index
			// in R.array.KGharib.
			if(menuItemIndex==0){	//SELECTED
				SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				boolean tekrary = false;
				if(settings.getString("SELECTEDi", null)!=null){
					sels=settings.getString("SELECTEDi", null).split("%");
					// An exact match of the title against any stored title marks it as a duplicate
					// and shows the tekrary toast.
					for(int h=0;h<sels.length;h++){
						if(getListView().getItemAtPosition(info.position).equals(sels[h])){
							tekrary = true;
							Toast.makeText(KGharibOLD.this, R.string.tekrary, Toast.LENGTH_SHORT).show();
						}
					}
				}
				SharedPreferences.Editor editor = settings.edit();
				if(settings.getString("SELECTEDi", null)!=null){
					if(tekrary == false ){
						// New entries are prepended, so "A" followed by selecting "B" at index 3
						// gives SELECTEDi "B%A", with "KGH 3%" put in front of the existing
						// SELECTEDj.
						editor.putString("SELECTEDi", getListView().getItemAtPosition(info.position)+"%"+settings.getString("SELECTEDi",null));
						for(int i=0;i<titles.length;i++){if(titles[i].equals(getListView().getItemAtPosition(info.position))){editor.putString("SELECTEDj", "KGH "+i+"%"+settings.getString("SELECTEDj",null));}}
						}
					}else{editor.putString("SELECTEDi", getListView().getItemAtPosition(info.position).toString());
						for(int i=0;i<titles.length;i++){if(titles[i].equals(getListView().getItemAtPosition(info.position))){editor.putString("SELECTEDj", "KGH "+i);}}
					}
				// commit writes the preferences synchronously, so the getView calls triggered by
				// invalidateViews below already read the new list.
				editor.commit();
				if(tekrary==false){
					boolean farsi = settings.getBoolean("farsi",false);
					String s;
					if(farsi){s=Tools.fa(getResources().getString(R.string.selfin));}else{s=getResources().getString(R.string.selfin);}
					Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
				}
				// Redraws visible rows so getView can show the selection marker for the newly
				// added title.
				getListView().invalidateViews();
			}		
		return true;
	}
	/////////////////////////////////////////// ** MY ADAPTER **///////////////////////////////////
	private class MyAdapter extends ArrayAdapter<String>{
		String[] itemstitr,itemsnom;
		public MyAdapter(Context context,int resource,int textViewResourceId,String[] strings1,String[] strings2){
			super(context,resource,textViewResourceId,strings1);itemstitr = strings1;itemsnom = strings2;}
		@Override
		public View getView (int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call instead of reusing convertView.
			View row = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item, parent,false);
			ImageView imsel = (ImageView)row.findViewById(R.id.imageView1);imsel.setVisibility(View.GONE);
			TextView tv = (TextView)row.findViewById(R.id.textViewlist);TextView tvno = (TextView)row.findViewById(R.id.textViewlistno);
			tv.setTypeface(font1);tvno.setTypeface(font2);
			if(farsi){tv.setText(Tools.fa(itemstitr[position]));tvno.setText(Tools.fa(itemsnom[position]));}
			else {tv.setText(itemstitr[position]);tvno.setText(itemsnom[position]);}
			// The marker image starts hidden and is made visible only when this row's title
			// exactly equals one of the "%"-separated entries in SELECTEDi.
			String dh1 = settings.getString("SELECTEDi", null);
			if(dh1!=null){
				String itemt[]=dh1.split("%");
				for(int m=0;m<itemt.length;m++){
					if(itemstitr[position].equals(itemt[m])){imsel.setVisibility(View.VISIBLE);}
				}
			}
			// With "animon" set, the row zooms in and the marker fades in each time the row is
			// built.
			boolean animonoff = settings.getBoolean("animon", false);
			if(animonoff){
				Animation anim1 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.zoom_enter);
				row.startAnimation(anim1);
				Animation anim2 = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in);
				imsel.startAnimation(anim2);
			}
			return row;
		}}}
