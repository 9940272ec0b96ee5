/*
 * Searches the numbered text assets of one of three collections, in Arabic or Persian, for a typed
 * phrase, lists each matching item with a highlighted snippet, and opens the chosen item in
 * Contents. onCreate applies fonts and, in farsi mode, converted labels; each button click starts
 * a Searching task. The task reads the radio choices, scans every asset of the chosen collection,
 * fills the two shared result lists and sets type, then hands the lists to MyAdapter on the UI
 * thread. The row click handler reads type and titles from the last search to map a row back to
 * its title before launching Contents.
 */
package ir.renmeto.nahj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import ir.renmeto.help.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Search extends Activity implements View.OnClickListener{

	Typeface font1,font2;
	TextView findstr;
	EditText search_item;
	RadioButton rb,rb1,rb2,rb3,rb_ar,rb_fa,rb_lng;
	Button search;
	RadioGroup SearchType,SearchLang;
	String[] findedTitles,findedTexts,titles;
	String selectedTitle,type;
	/**
	 * Row labels for matches; array_findedv holds the snippets at the same indexes, and both are
	 * cleared at the start of every search.
	 */
	ArrayList<String> array_finded = new ArrayList<String>();
	ArrayList<String> array_findedv = new ArrayList<String>();
	ArrayAdapter<String> adapter=null;
	ListView finded_list;
	SharedPreferences settings;
	boolean farsi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		// The action bar is only styled above API 10, where getActionBar is called.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
			getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5f4f36")));
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
		}
		
		settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Font file names come from preferences "fnt1" and "fnt2", falling back to "font1" and
		// "font2", and load from assets/fonts/<name>.ttf.
		font1 = Typeface.createFromAsset(getAssets(),"fonts/"+settings.getString("fnt1","font1")+".ttf");
		font2 = Typeface.createFromAsset(getAssets(),"fonts/"+settings.getString("fnt2","font2")+".ttf");
		// The system action bar title id is looked up at run time and may not resolve to a view,
		// hence the null check before setting its font.
		int actionBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView actionBarTitleView = (TextView) getWindow().findViewById(actionBarTitle);
		if(actionBarTitleView!=null) actionBarTitleView.setTypeface(font1);
		search = (Button)findViewById(R.id.button1);
		search.setOnClickListener(this);
		findstr = (TextView)findViewById(R.id.textView1);
		search_item = (EditText)findViewById(R.id.searchText1);
		rb1 = (RadioButton)findViewById(R.id.first);
		rb2 = (RadioButton)findViewById(R.id.second);
		rb3 = (RadioButton)findViewById(R.id.third);
		SearchType = (RadioGroup)findViewById(R.id.search_type);
		rb_ar = (RadioButton)findViewById(R.id.ars);
		rb_fa = (RadioButton)findViewById(R.id.fas);
		SearchLang = (RadioGroup)findViewById(R.id.search_lang);
		
		search.setTypeface(font1);
		rb1.setTypeface(font1);
		rb2.setTypeface(font1);
		rb3.setTypeface(font1);
		rb_ar.setTypeface(font1);
		rb_fa.setTypeface(font1);
		findstr.setTypeface(font1);
		search_item.setTypeface(font1);
		
		// In farsi mode every label is passed through Tools.fa, and the search task later compares
		// radio labels against the same converted strings, so both places must use the same
		// conversion.
		farsi = settings.getBoolean("farsi", false);
		
		if(farsi){
			search.setText(Tools.fa(getResources().getString(R.string.but4_str)));
			findstr.setText(Tools.fa(getResources().getString(R.string.search_str)));
			rb1.setText(Tools.fa(getResources().getString(R.string.but1_str)));
			rb2.setText(Tools.fa(getResources().getString(R.string.but2_str)));
			rb3.setText(Tools.fa(getResources().getString(R.string.but3_str)));
			rb_ar.setText(Tools.fa(getResources().getString(R.string.ar_ti)));
			rb_fa.setText(Tools.fa(getResources().getString(R.string.fa_ti)));
			search_item.setText(Tools.fa(getResources().getString(R.string.but4_str)));
		}
		
		finded_list = (ListView)findViewById(R.id.list1);
		finded_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(Search.this,Contents.class);
				// type is the value the last Searching run left behind, so the title array here
				// matches the collection that produced the listed rows.
				if(type.equals("KHOT"))
					titles  = getResources().getStringArray(R.array.Khotbeha);
				else if(type.equals("NAME"))
					titles  = getResources().getStringArray(R.array.Nameha);
				else
					titles  = getResources().getStringArray(R.array.Hekmatha);
				// The item number is read back from the row label as its third space-separated
				// word, which is the k+1 that doInBackground formatted in; for a label whose third
				// word is "7", titles[6] is used.
				selectedTitle = titles[Integer.valueOf(finded_list.getItemAtPosition(position).toString().split(" ")[2])-1];
				intent.putExtra(type, selectedTitle);
				// The same ye_true to ye_false replacement as in doInBackground is applied, so
				// Contents receives the exact text the matches were found with.
				intent.putExtra("SEARCHT", search_item.getText().toString().replace(getResources().getString(R.string.ye_true),getResources().getString(R.string.ye_false)));
				intent.putExtra("SEARCH", true);
				if(farsi)
					Toast.makeText(Search.this,Tools.fa(selectedTitle) ,Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(Search.this,selectedTitle ,Toast.LENGTH_SHORT).show();
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Shows each match as a title line and a snippet in which every occurrence of the search text
	 * is coloured red.
	 */
	private class MyAdapter extends ArrayAdapter<String>{
		 String[] itemstitr,itemssearch;
		 String searchedtext;
		 
		 public MyAdapter(Context context, int resource,
				 int textViewResourceId, String[] itemTitles,String[] itemTexts,String searchText) {
			 super(context, resource, textViewResourceId, itemTitles);
			 itemstitr = itemTitles;
			 itemssearch = itemTexts;
			 searchedtext = searchText;
		}
		 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.list_item, parent, false);
			ImageView logo = (ImageView)view.findViewById(R.id.imageView1);
			logo.setVisibility(View.GONE);
			// Despite the ids, tvno (textViewlist) shows the item label in font1 and tv
			// (textViewlistno) shows the snippet in font2.
			TextView tvno = (TextView)view.findViewById(R.id.textViewlist);
			TextView tv = (TextView)view.findViewById(R.id.textViewlistno);
			tvno.setTypeface(font1);
			tv.setTypeface(font2);
			// the search text is matched literally, not as a regular expression
			String withHighLightedText = itemssearch[position].replaceAll(Pattern.quote(searchedtext),Matcher.quoteReplacement("<font color='red'>" + searchedtext+"</font>")).replace("\n","<br>");
			if(farsi){
				tvno.setText(Tools.fa(itemstitr[position]));
				tv.setText(Html.fromHtml(Tools.fa(withHighLightedText)), TextView.BufferType.SPANNABLE);
			}
			else{
				tvno.setText(itemstitr[position]);
				tv.setText(Html.fromHtml(withHighLightedText), TextView.BufferType.SPANNABLE);
			}
			return view;
		}   
	}
	
	/**
	 * Runs one search: shows a progress dialog, scans the assets off the UI thread, then shows the
	 * count and fills the list.
	 */
	public class Searching extends AsyncTask<Void, Integer, Void>{
		Dialog progress_dialog;
		/**
		 * Number of items containing the search text, shown in the result toast; each click
		 * creates a new task, so it starts from zero for every search.
		 */
		int count = 0;
		TextView title;
		String searchitem;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress_dialog = new Dialog(Search.this);
			// The dialog has no title and cannot be closed by touching outside it; it is dismissed
			// only at the end of onPostExecute.
			progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progress_dialog.setContentView(R.layout.dialog_progress);
			progress_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			title = (TextView)progress_dialog.findViewById(R.id.textView1);
			title.setTypeface(font1);
			progress_dialog.setCanceledOnTouchOutside(false);
			progress_dialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// The checked buttons of both radio groups pick the collection and language; the
			// choice is made by comparing button text with the string resources, not by view id.
			int selectedId = SearchType.getCheckedRadioButtonId();
			rb = (RadioButton)findViewById(selectedId);
			selectedId = SearchLang.getCheckedRadioButtonId();
			rb_lng = (RadioButton)findViewById(selectedId);
			InputStream b = null;
			if(farsi){
				if (rb.getText().equals(Tools.fa(getResources().getString(R.string.but1_str)))) 
					titles  = getResources().getStringArray( R.array.Khotbeha );
				else if (rb.getText().equals(Tools.fa(getResources().getString(R.string.but2_str))))
					titles  = getResources().getStringArray( R.array.Nameha );
				else
					titles  = getResources().getStringArray( R.array.Hekmatha );
			}
			else{
				if (rb.getText().equals(getResources().getString(R.string.but1_str))) 
					titles  = getResources().getStringArray( R.array.Khotbeha );
				else if (rb.getText().equals(getResources().getString(R.string.but2_str)))
					titles  = getResources().getStringArray( R.array.Nameha );
				else 
					titles  = getResources().getStringArray( R.array.Hekmatha );
			}
			
			// Both lists are cleared before filling so results from an earlier search do not
			// remain.
			array_finded.clear();
			array_findedv.clear();
			// Normalizes the typed text by replacing one resource string with another before
			// matching.
			searchitem = search_item.getText().toString().replace(getResources().getString(R.string.ye_true),getResources().getString(R.string.ye_false));
			// Asset files are numbered from 1, so item k is read from file k+1, and one file is
			// read for each entry of the chosen title array.
			for(int k=0;k<titles.length;k++){
				try {
					if(farsi){
						if(rb_lng.getText().equals(Tools.fa(getResources().getString(R.string.ar_ti)))){
							if(rb.getText().equals(Tools.fa(getResources().getString(R.string.but1_str)))){
								// Arabic files use the "ar" name part and Persian ones "fa",
								// inside khot, nam or he for the three collections; type records
								// which collection was searched for the row click handler.
								b = getResources().getAssets().open("khot/khotar"+(k+1)+".god");
								type="KHOT";
							}
							else if (rb.getText().equals(Tools.fa(getResources().getString(R.string.but2_str)))){
								b = getResources().getAssets().open("nam/namar"+(k+1)+".god");
								type="NAME";
							}
							else{
								b = getResources().getAssets().open("he/hear"+(k+1)+".god");
								type="HEK";
							}
						}
						else{
							if(rb.getText().equals(Tools.fa(getResources().getString(R.string.but1_str)))){
								b = getResources().getAssets().open("khot/khotfa"+(k+1)+".god");
								type="KHOT";
							}
							else if (rb.getText().equals(Tools.fa(getResources().getString(R.string.but2_str)))){
								b = getResources().getAssets().open("nam/namfa"+(k+1)+".god");
								type="NAME";
							}
							else{
								b = getResources().getAssets().open("he/hefa"+(k+1)+".god");
								type="HEK";
							}
						}
					}
					else{
						if(rb_lng.getText().equals(getResources().getString(R.string.ar_ti))){
							if(rb.getText().equals(getResources().getString(R.string.but1_str))){
								b = getResources().getAssets().open("khot/khotar"+(k+1)+".god");
								type="KHOT";
							}
							else if (rb.getText().equals(getResources().getString(R.string.but2_str))){
								b = getResources().getAssets().open("nam/namar"+(k+1)+".god");
								type="NAME";
							}
							else{
								b = getResources().getAssets().open("he/hear"+(k+1)+".god");
								type="HEK";
							}
						}
						else{
							if(rb.getText().equals(getResources().getString(R.string.but1_str))){
								b = getResources().getAssets().open("khot/khotfa"+(k+1)+".god");
								type="KHOT";
							}
							else if (rb.getText().equals(getResources().getString(R.string.but2_str))){
								b = getResources().getAssets().open("nam/namfa"+(k+1)+".god");
								type="NAME";
							}
							else{
								b = getResources().getAssets().open("he/hefa"+(k+1)+".god");
								type="HEK";
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Each line is appended after a leading "\n", so the built text starts with a
				// newline and keeps the line breaks that the adapter later converts to <br>.
				BufferedReader rd = new BufferedReader(new InputStreamReader(b),8000);
				String line = null;
				StringBuilder builder = new StringBuilder();
				try{
					while ((line = rd.readLine()) != null)
						builder.append("\n"+line);
				}catch(IOException e){
					e.printStackTrace();
				}finally{
					try {
						b.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				// "**" is replaced with a space both for the test and for the index and snippet
				// below, so the index found applies to the same string that is cut.
				if(builder.toString().replace("**", " ").contains(searchitem)){
					try{
						int ind = builder.toString().replace("**", " ").indexOf(searchitem);
						String mtxt = null;
						try {
							// The snippet runs from 20 characters before the match start to 20
							// after it; if the match starts within the first 20 characters or the
							// end passes the text length, substring throws and the snippet becomes
							// just the search text, e.g. a match at index 5 gives start -15.
							mtxt = builder.toString().replace("**", " ").substring(ind-20, ind+20);
						} catch (Exception e) { 
							mtxt = searchitem;
						}
						if(farsi){
							if(rb.getText().equals(Tools.fa(getResources().getString(R.string.but1_str))))
								array_finded.add(String.format(getResources().getString(R.string.khotbeh_nom), k+1));
							else if(rb.getText().equals(Tools.fa(getResources().getString(R.string.but2_str))))
								array_finded.add(String.format(getResources().getString(R.string.name_nom), k+1));
							else
								array_finded.add(String.format(getResources().getString(R.string.hekmat_nom), k+1));
							// The snippet is wrapped in "..." on both sides, and it is added at
							// the same index as the label just added.
							array_findedv.add("..."+mtxt+"...");
						}
						else{
							if(rb.getText().equals(getResources().getString(R.string.but1_str)))
								array_finded.add(String.format(getResources().getString(R.string.khotbeh_nom), k+1));
							else if(rb.getText().equals(getResources().getString(R.string.but2_str)))
								array_finded.add(String.format(getResources().getString(R.string.name_nom), k+1));
							else
								array_finded.add(String.format(getResources().getString(R.string.hekmat_nom), k+1));
							array_findedv.add("..."+mtxt+"...");
						}
						count ++;
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
		
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(farsi)
				Toast.makeText(Search.this,Tools.fa(String.format(getResources().getString(R.string.search_str_result), String.valueOf(count))) ,Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(Search.this,String.format(getResources().getString(R.string.search_str_result), String.valueOf(count)) ,Toast.LENGTH_SHORT).show();
			// The lists become parallel arrays: entry i of findedTitles pairs with entry i of
			// findedTexts inside MyAdapter.
			findedTitles = array_finded.toArray(new String[array_finded.size()]);
			findedTexts = array_findedv.toArray(new String[array_findedv.size()]);
			// searchitem is the normalized text, so highlighting matches what the scan found.
			adapter = new MyAdapter(Search.this,android.R.layout.simple_list_item_1,R.id.textViewlist , findedTitles , findedTexts,searchitem);
			finded_list.setAdapter(adapter);
			progress_dialog.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Every click starts a separate task with its own dialog and count.
		new Searching().execute();
	}

}
