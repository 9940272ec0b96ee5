/*
 * Shows a favourites list kept in two SharedPreferences strings: SELECTEDi holds the titles and
 * SELECTEDj holds the matching "type number" pairs, each joined with '%' in the same order.
 * onCreate and onResume split both strings into parallel arrays indexed by list position, and
 * onResume also hides the list when no titles are stored. Removing an entry rewrites both strings
 * without that position and restarts the activity so the new strings are loaded.
 */
package ir.renmeto.nahj;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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

import ir.renmeto.help.Tools;

import java.util.ArrayList;

@SuppressLint({ "ValidFragment", "CutPasteId" })
public class SelectedsOLD extends ListActivity{

	ArrayAdapter<String> adapter = null;
	// These arrays share indexes. With SELECTEDi "A%B" and SELECTEDj "HEK 3%KHOT 7" they hold
	// [A,B], [HEK,KHOT] and [3,7].
	String[]  items_nom,items_title,items_type;
	Typeface font1,font2; 
	SharedPreferences sett;
	ArrayList<String> array_list_nom=new ArrayList<String>();
	ArrayList<String> array_list_type=new ArrayList<String>();
	// Holds the split SELECTEDj from the last load; onContextItemSelected uses its length as the
	// entry count.
	String[] itemsn;
	String texts,titlesPref,typesPref;
	boolean animonoff,farsi;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selecteds);
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1){
			getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5f4f36")));
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
		}
		sett=PreferenceManager.getDefaultSharedPreferences(getBaseContext());	
		farsi=sett.getBoolean("farsi", false);
		animonoff=sett.getBoolean("animon", false);
		// These paths are fixed and do not come from the font preferences.
		font1=Typeface.createFromAsset(getAssets(),"fonts/font1.ttf");
		font2=Typeface.createFromAsset(getAssets(),"fonts/font2.ttf");
		final int actionBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		final TextView actionBarTitleView = (TextView) this.getWindow().findViewById(actionBarTitle);
		if (actionBarTitleView != null) {
			actionBarTitleView.setTypeface(font1);
		}
		// A null title string means nothing is stored. onCreate then sets no adapter, and onResume
		// hides the list.
		titlesPref = sett.getString("SELECTEDi", null);
		typesPref = sett.getString("SELECTEDj", null);

		if (titlesPref!=null){	
			items_title = titlesPref.split("%");
			// Each pair must contain a space or index [1] throws. The two strings must also split
			// into the same number of parts, so that every title row has a type.
			itemsn=typesPref.split("%");
			array_list_nom.clear();
			array_list_type.clear();
			for (int i=0;i<itemsn.length;i++){
				array_list_nom.add(itemsn[i].split(" ")[1]);
				array_list_type.add(itemsn[i].split(" ")[0]);
			}

			items_nom=array_list_nom.toArray(new String[array_list_nom.size()]);
			items_type=array_list_type.toArray(new String[array_list_type.size()]);
			// The adapter is built on the split title array, so a new adapter is created for each
			// load.
			adapter=new MyAdapter(this, android.R.layout.simple_list_item_1, R.id.textViewlist, items_title);
			setListAdapter(adapter);	
		}
		registerForContextMenu(getListView());
	}

	@Override
	protected void onResume() {

		super.onResume();

		titlesPref = sett.getString("SELECTEDi", null);
		typesPref = sett.getString("SELECTEDj", null);
		if (titlesPref!=null){
			// Made visible again because an earlier resume with no stored titles may have hidden
			// it.
			getListView().setVisibility(View.VISIBLE);			
			items_title = titlesPref.split("%");
			itemsn=typesPref.split("%");
			array_list_nom.clear();
			array_list_type.clear();
			for (int i=0;i<itemsn.length;i++){
				array_list_nom.add(itemsn[i].split(" ")[1]);
				array_list_type.add(itemsn[i].split(" ")[0]);
			}

			items_nom=array_list_nom.toArray(new String[array_list_nom.size()]);
			items_type=array_list_type.toArray(new String[array_list_type.size()]);
			adapter=new MyAdapter(this, android.R.layout.simple_list_item_1, R.id.textViewlist, items_title);
			setListAdapter(adapter);	
		} else {
			getListView().setVisibility(View.GONE);	
		}

	}

	// position indexes items_type and items_title; the extra's key is the type and its value is
	// the title. farsi is re-read here, so a change made since onCreate affects this toast but not
	// the rows, which use the field.
	public void onListItemClick(ListView l, View v, int position, long id){
	
		Intent intent = new Intent(this, Contents.class);
		intent.putExtra(items_type[position], items_title[position]);
		boolean farsi=sett.getBoolean("farsi", false);
		if(farsi){
			Toast.makeText(this, Tools.fa(items_title[position]), Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, items_title[position], Toast.LENGTH_SHORT).show();
		}
		startActivity(intent);

	}

	// Each item id equals its index in contextmenu1.
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(getResources().getString(R.string.app_name));
		String[] menuItems = getResources().getStringArray(R.array.contextmenu1);
		for (int i = 0; i<menuItems.length; i++) {
			menu.add(Menu.NONE, i, i, menuItems[i]);
		}
	}

	// Only id 0 acts. Both strings are read fresh and split before the keys are removed, since
	// putString with null removes a key. The commit that follows makes the first kept entry find
	// no value, so it is stored without a leading '%'.
	public boolean onContextItemSelected(MenuItem item){
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemIndex = item.getItemId();
		SharedPreferences sett=PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		if(menuItemIndex==0){
			SharedPreferences.Editor editor=sett.edit();

			titlesPref = sett.getString("SELECTEDi", null);
			typesPref = sett.getString("SELECTEDj", null);

			String[] itemt = titlesPref.split("%");
			String[] itemn = typesPref.split("%");

			editor.putString("SELECTEDi", null);
			editor.putString("SELECTEDj", null);
			editor.commit();

			// rebuild the stored lists without the removed position
			for(int i=0;i<itemsn.length;i++){
				// Skipping only i equal to info.position keeps the remaining order, so removing
				// position 1 from "A%B%C" writes "A" and then "A%C". If every entry is removed,
				// both keys stay absent and the next onResume hides the list.
				if (info.position!=i){
					// Each kept entry is appended with '%' once a value exists. Keeping A and
					// then B stores "A" and then "A%B". Every step commits because the next one
					// reads the value back through sett.
					if (sett.getString("SELECTEDi", null)!=null){
						editor.putString("SELECTEDi", sett.getString("SELECTEDi", null)+"%"+itemt[i]);
						editor.putString("SELECTEDj", sett.getString("SELECTEDj", null)+"%"+itemn[i]);
					} else {
						editor.putString("SELECTEDi", itemt[i]);
						editor.putString("SELECTEDj", itemn[i]);
					}
					editor.commit();
				}
			}
			// The adapter is not rebuilt here; instead the activity restarts with the same intent,
			// and the new instance's onCreate and onResume read the rewritten strings.
			Intent intent = getIntent();
			finish();
			startActivity(intent);

		}	
		return true;
	}

	// Holds the title array it was given and shows only titles.
	private class MyAdapter extends   ArrayAdapter<String>
	{

		String[] itemstitr;

		public MyAdapter(Context context, int resource, int textViewResourceId,String[] strings1) {
			super(context, resource, textViewResourceId, strings1);
			itemstitr=strings1;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater)SelectedsOLD.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			@SuppressLint({ "ViewHolder", "InflateParams" }) View row = inflater.inflate(R.layout.list_item, parent, false);
			ImageView imsel=(ImageView) row.findViewById(R.id.imageView1);
			imsel.setVisibility(View.GONE);
			TextView tv=(TextView) row.findViewById(R.id.textViewlist);
			tv.setTypeface(font2);
			if(farsi){
				tv.setText(Tools.fa(itemstitr[position]));
			}else{
				tv.setText(itemstitr[position]);
			}
			TextView tvno=(TextView) row.findViewById(R.id.textViewlistno);
			// The category label is hidden, so the type is used only as the key of the Contents
			// intent extra.
			tvno.setVisibility(View.GONE);
			if(animonoff){
				Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in);
				row.startAnimation(animation);
			}
			return row;

		}

	}
}
