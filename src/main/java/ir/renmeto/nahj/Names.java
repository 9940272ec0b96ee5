/*
 * Lists the titles from R.array.Nameha, each paired with a number label built from name_nom and
 * its 1-based position in that array. When the "transtype" preference is set, the titles are
 * sorted but each one keeps its original number. Typing in the search field filters titles and
 * labels together and installs a new adapter. Rows show an icon for titles stored in
 * SelectingFavDB, and the first context-menu item adds a title there with type "NAME i". A tap
 * opens Contents with the title under "NAME", and onResume redraws rows so the icons stay current.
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

public class Names extends ListActivity {
	
	/**
	 * items1 holds the displayed titles and items2 their labels, matched by index.
	 */
	String[] items1;
	String[] items2;
	ArrayAdapter<String> adapter=null;
	ArrayList<String> array_sort1 = new ArrayList<String>();
	ArrayList<String> array_sort2 = new ArrayList<String>();
	SharedPreferences prefs;
	EditText et;
	int textlength=0;
	String[] filtered_titles,filtered_numbers;
	Typeface font1,font2;
	boolean farsi;
	SelectingFavDB faving;
	@Override
	protected void onResume() {
		super.onResume();
		// Redrawing the rows re-runs the favourite lookup in getView, so changes made in other
		// screens show up.
		getListView().invalidateViews();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_names);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
			getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5f4f36")));
			getActionBar().setDisplayShowTitleEnabled(false);
	        getActionBar().setDisplayShowTitleEnabled(true);		
		}
		prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        font1 = Typeface.createFromAsset(getAssets(),"fonts/" + prefs.getString("fnt1", "font1") + ".ttf");
        font2 = Typeface.createFromAsset(getAssets(),"fonts/" + prefs.getString("fnt2", "font2") + ".ttf"); 
		  // apply the custom font to the platform action bar title, if it exists
		  int actionBarTitle = Resources.getSystem().getIdentifier(
			        "action_bar_title", "id", "android");
			    TextView actionBarTitleView = (TextView) getWindow().findViewById(
			        actionBarTitle);
			    if (actionBarTitleView != null) {
			        actionBarTitleView.setTypeface(font1);
			    }
		faving=new SelectingFavDB(this);
		items1 = getResources().getStringArray(R.array.Nameha);
		// k starts at 1, so the first title gets label number 1.
		for(int k=1;k<items1.length+1;k++){
			array_sort2.add(String.format(getResources().getString(R.string.name_nom),k));			
		}
		items2=array_sort2.toArray(new String[array_sort2.size()]);
		// Each sorted title is matched back to its position in the unsorted array, and that
		// position plus one becomes its number. For example, original ["B","A"] sorts to ["A","B"]
		// with labels 2 and 1. The inner loop does not stop at the first match, so the arrays stay
		// aligned only while titles are unique.
		if(prefs.getBoolean("transtype", false)){
			Arrays.sort(items1);			
			String[] titlesnom=getResources().getStringArray(R.array.Nameha);
			array_sort2.clear();
			for(int l=0;l<items1.length;l++){
				for(int o=0;o<titlesnom.length;o++){
					if(items1[l].equals(titlesnom[o]))
						array_sort2.add(String.format(getResources().getString(R.string.name_nom),o+1));
				}
			}		
			items2=array_sort2.toArray(new String[array_sort2.size()]);
		}
		adapter = new MyAdapter(this,
	    	android.R.layout.simple_list_item_1,R.id.textViewlist,items1,items2);
	    setListAdapter(adapter);
	    et=(EditText)findViewById(R.id.searchText1);
	    et.setTypeface(font1);
	    // Returning false lets the field still handle the touch normally after focus is turned on.
	    et.setOnTouchListener(new View.OnTouchListener() {
	    	// make the search field focusable once it is touched
	        public boolean onTouch(View v, MotionEvent event) {
	            v.setFocusable(true);
	            v.setFocusableInTouchMode(true);
	            return false;
	        }
	    });
	    farsi = prefs.getBoolean("farsi", false);
	    if (farsi)
	    	et.setHint(Tools.fa(getResources().getString(R.string.name_search)));
		et.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {}
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
			// Matching is a case-sensitive substring test. Empty text matches every title, so the
			// full list comes back. The filtered adapter is set on the ListView directly, leaving
			// the adapter field on the full list, while clicks and the context menu read whatever
			// the ListView currently shows.
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				textlength = et.getText().length();
				array_sort1.clear();array_sort2.clear();
				for (int i = 0; i < items1.length; i++) {
					if(textlength <= items1[i].length() && items1[i].contains(et.getText()
							.toString())){
						array_sort1.add(items1[i]);array_sort2.add(items2[i]);}
				}
				filtered_titles=array_sort1.toArray(new String[array_sort1.size()]);
				filtered_numbers=array_sort2.toArray(new String[array_sort2.size()]);
				getListView().setAdapter(new MyAdapter(Names.this,
						android.R.layout.simple_list_item_1,R.id.textViewlist,filtered_titles,filtered_numbers));
			}
		});
	    registerForContextMenu(getListView());
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_asli, menu);
		// Returning true makes the menu appear.
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.item1:
			// The About dialog has a transparent background and no title bar.
			final Dialog dialog = new Dialog(this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_about);
			final TextView tv = (TextView) dialog.findViewById(R.id.textView1);
			final TextView txt = (TextView) dialog.findViewById(R.id.textView2);
			tv.setTypeface(font2);txt.setTypeface(font1);
			String[] items=getResources().getStringArray(R.array.about_texts);
			// Each about text is appended after a blank line to whatever textView2 already holds.
			// In farsi mode, Tools.fa is applied again to the whole accumulated text at each step.
			for(int i=0;i<items.length;i++)
				if(farsi)
					txt.setText(Tools.fa(txt.getText()+"\n\n"+items[i]));
				else
					txt.setText(txt.getText()+"\n\n"+items[i]);
			dialog.show();
			break;
		case R.id.item2:
			startActivity(new Intent(this,Preferences.class));
			break;
		case R.id.item3:
			startActivity(new Intent(this,Search.class));
			break;
		case R.id.item4:
			startActivity(new Intent(this,Selecteds.class));
			break;
		default:
			break;
		}
		// After the switch, the item is always passed on to the superclass, whose result is
		// returned.
		return super.onOptionsItemSelected(item);
	}
	private class MyAdapter extends ArrayAdapter<String> {
    	/**
    	 * The adapter keeps the caller's arrays without copying them.
    	 */
    	String[] itemstitr,itemsnom;
		public MyAdapter(Context context, int resource, int textViewResourceId,String[] strings1,String[] strings2) {
			super(context, resource, textViewResourceId,strings1);
			itemstitr=strings1;itemsnom=strings2;  	
		}
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is never reused.
			View view = ((LayoutInflater)getSystemService(
	                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item, parent, false);
			ImageView imsel = (ImageView) view.findViewById(R.id.imageView1);			
			imsel.setVisibility(View.GONE);
			TextView tv= (TextView) view.findViewById(R.id.textViewlist);
			TextView tvno= (TextView) view.findViewById(R.id.textViewlistno);
			tv.setTypeface(font2);tvno.setTypeface(font1);
			if(farsi){
				tv.setText(Tools.fa(itemstitr[position]));
				tvno.setText(Tools.fa(itemsnom[position]));}
			else{
				tv.setText(itemstitr[position]);
				tvno.setText(itemsnom[position]);
			}
			// The favourites database is opened and closed for every row drawn, checking by title.
			faving.open();
			if(faving.isSelect(itemstitr[position]))
				imsel.setVisibility(View.VISIBLE);
			faving.close();
			// The preference is read on every row, so a changed setting applies without restarting
			// the screen.
			if(prefs.getBoolean("animon", false)){
				view.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.zoom_enter));
				imsel.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in));
			}
			return view;
		}
		
	}
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent xt;
		xt = new Intent(Names.this, Contents.class);
		// farsi is re-read here, so a change made in Preferences applies to the toast.
		farsi = prefs.getBoolean("farsi", false);
		String s;
		if(farsi){
			s=Tools.fa(l.getItemAtPosition(position).toString());	
		}else{
    		s = l.getItemAtPosition(position).toString();
		}
		Toast.makeText(Names.this,s, Toast.LENGTH_LONG).show();
		final String[] titles=getResources().getStringArray(R.array.Nameha);
		// The clicked title is looked up in the unsorted resource array. If nothing matches,
		// Contents starts without a "NAME" extra.
		for(int i=0;i<titles.length;i++)
			if(titles[i].equals(l.getItemAtPosition(position)))
				xt.putExtra("NAME", titles[i]);
		startActivity(xt);
	}
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v,	ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(getResources().getString(R.string.select_title));
		String[] menuItems = getResources().getStringArray(R.array.contextmenu);
		for (int i = 0; i<menuItems.length; i++) 
			menu.add(Menu.NONE, i, i, menuItems[i]);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		int menuItemIndex = item.getItemId();
		String[] titles=getResources().getStringArray(R.array.Nameha);
		if (menuItemIndex==0) {
			faving.open();
			// A title already in favourites is not stored twice; the database is closed and
			// reopened before the insert.
			boolean tekrary=faving.isSelect(getListView().getItemAtPosition(info.position).toString());
			faving.close();
			faving.open();
			if(!tekrary){
				String type="";
				// i is the zero-based index in Nameha, unlike the 1-based labels: the third title
				// is stored as "NAME 2". If no title matches, type stays empty.
				for(int i=0;i<titles.length;i++)
					if(titles[i].equals(getListView().getItemAtPosition(info.position))){
						type="NAME "+i;
						break;
					}
				faving.createEntry(getListView().getItemAtPosition(info.position).toString(), type);
				if (farsi)
					Toast.makeText(this, Tools.fa(getResources().getString(R.string.selfin)), Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(this, getResources().getString(R.string.selfin), Toast.LENGTH_SHORT).show();
				// Redrawing makes the favourite icon appear on the row that was just added.
				getListView().invalidateViews();
			}else{
				Toast.makeText(this, R.string.tekrary, Toast.LENGTH_SHORT).show();
			}
			faving.close();
		}
		// The selection is reported as handled for every menu item.
		return true;
	}
}
