/*
 * Shows one document from the app's assets in a scrolling text view. The document is picked by
 * matching the "d" title argument against the "titles" array, and the type and page select the
 * asset folder and file. onCreate reads the arguments; onCreateView loads, highlights and styles
 * the text and restores a saved scroll offset. onStop saves the title, type and scroll offset into
 * default preferences so a later view of the same title returns there. onResume reapplies the
 * color and size preferences, and the options menu copies, shares or opens other screens, with
 * item ids that depend on whether type is KGH.
 */
package ir.renmeto.nahj;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MyFragment extends Fragment{
	
	/**
	 * Page index from "current_page"; 1 selects the "fa" file variant, any other value the "ar"
	 * variant.
	 */
	int mCurrentPage;
	String[] titles;
	String title;
	String type;
	String search_text;
	/**
	 * From argument "a"; when true, search_text from argument "b" is highlighted in the loaded
	 * text.
	 */
	Boolean issearch;
	ScrollView sc1;
	String lastReadLine;
	String lastReadDocKey;
	View rootView;
	TextView tv;
	/**
	 * Index in titles of the matched document; stays 0 when no title matches.
	 */
	int pos;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so onCreateOptionsMenu is called for this fragment.
		setHasOptionsMenu(true);
		Bundle data = getArguments();
		mCurrentPage = data.getInt("current_page", 0);
		Log.i("mCurrentPage=", mCurrentPage+ "");
		titles= data.getStringArray("titles");
		// Reading titles[0] here means the titles argument must be present and non-empty when the
		// fragment is created.
		Log.i("titles=", titles[0]+ "");
		title= data.getString("d");
		Log.i("d=", title + "");
		type=data.getString("type");
		Log.i("type=", type + "");
		issearch= data.getBoolean("a");
		Log.i("a=", issearch + "");
		if (issearch==true) {search_text= data.getString("b");
		Log.i("b=", search_text + "");}
	}
	@Override
	public View onCreateView(final LayoutInflater inflater,final ViewGroup container,
			Bundle savedInstanceState) {

		
		final View v = inflater.inflate(R.layout.contents_text, container, false);
		sc1 =(ScrollView) v.findViewById(R.id.scrollView1);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
	Boolean 	farsi=settings.getBoolean("farsi", false);
	pos= 0;
		
		
		// The file number is the matched index plus one, so a title at index 2 of type HEK loads
		// "he/hefa3.god" on page 1 and "he/hear3.god" otherwise.
		for (int i=0 ; i<titles.length ; i++){
			
			
			
			
		if (title.equals(titles[i])){pos=i;
			try {
				InputStream inputStream;
				if (type.equals("HEK")) {
					if (mCurrentPage==1){
				inputStream = getResources().getAssets().open("he/hefa"+ (i+1)+".god");	}
					else{inputStream = getResources().getAssets().open("he/hear"+ (i+1)+".god");		}
				}
					else if (type.equals("KHOT")){
						if (mCurrentPage==1){
						inputStream = getResources().getAssets().open("khot/khotfa"+ (i+1)+".god");
						}
							else{inputStream = getResources().getAssets().open("khot/khotar"+ (i+1)+".god");		}	
						}	
					else if (type.equals("NAME")){
						if (mCurrentPage==1){
							inputStream = getResources().getAssets().open("nam/namfa"+ (i+1)+".god");
					}
						else{inputStream = getResources().getAssets().open("nam/namar"+ (i+1)+".god");		}	
					}	
					else {
					inputStream = getResources().getAssets().open("kgh/kgharib"+ (i+1)+".god");
					}

			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream),8000 );

			StringBuilder sb = new StringBuilder();
			String line = null;
			// Page 1 reads the whole file, appending "\n" after each line.
			if (mCurrentPage==1){
				 try {
	                    while ((line = reader.readLine()) != null) {
	                        sb.append(line +"\n"); 
	                    } 
	                } catch (IOException e) { 
	                    e.printStackTrace(); 
	                } finally { 
	                    try { 
	                        inputStream.close(); 
	                    } catch (IOException e) {
	                        e.printStackTrace(); 
	                    } 
	                } }
			else {
				 // On other pages, a KGH type closes the stream unread, so sb stays empty and the
				 // view gets empty text.
				 if (type.equals("KGH")){inputStream.close();}else{
				 try {
	                    while ((line = reader.readLine()) != null) {
	                        sb.append(line +"\n");  
	                    } 
	                } catch (IOException e) { 
	                    e.printStackTrace(); 
	                } finally { 
	                    try { 
	                        inputStream.close(); 
	                    } catch (IOException e) {
	                        e.printStackTrace(); 
	                    } 
	                }
				 }
			}	
			
				
			
	                       
			TextView contentText =(TextView) v.findViewById(R.id.content_text);

			
			
				
			
				
			Boolean sysfont=settings.getBoolean("appfont",false);
			
			if (sysfont==true){
				Typeface font2=Typeface.createFromAsset(getActivity().getAssets(),"fonts/font2.ttf");
				contentText.setTypeface(font2);
			}
			
			// "**" becomes a space first, then each exact occurrence of search_text is wrapped in
			// bold red font tags, and newlines become <br> so Html.fromHtml keeps the line breaks.
			if (issearch==true)

				{String withHighLightedText = sb.toString().replace("**", " ").replace(search_text,"<b><font color='red'>"+search_text+"</font></b>").replace("\n", "<br>");
					
			if (farsi==true){
				// In Farsi mode the marked-up string goes through Tools.fa before Html.fromHtml
				// parses it.
				contentText.setText(Html.fromHtml(Tools.fa(withHighLightedText)), BufferType.SPANNABLE);
				}
			else {
				
		
			contentText.setText(Html.fromHtml(withHighLightedText), BufferType.SPANNABLE);
					}
			
				}
			else {
				
				// Without a search, the text is set directly with no HTML parsing; "**" is still
				// replaced by a space.
				if (farsi==true){
				contentText.setText(Tools.fa((sb.toString().replace("**", " "))));
				}
				else {contentText.setText(sb.toString().replace("**", " "));
				}
}
				
			} catch (Exception e) {
				
			}
		}
		}
		
		
				// LASTREADd holds the title saved by onStop; only when it matches this title is
				// LASTREADln, a vertical scroll offset in pixels stored as a string, applied.
				lastReadLine = settings.getString("LASTREADln", null);
				lastReadDocKey = settings.getString("LASTREADd", "-");
				
				if (title.equals(lastReadDocKey)){

				// A stored "-1" is treated as the top of the document.
				if (lastReadLine.equals("-1")){lastReadLine="0";}
				
				if (lastReadLine!=null){

				// Posted so scrollTo runs after the view is laid out, when the content height is
				// known.
				sc1.post(new Runnable(){
					public void run(){

					sc1.scrollTo(0,Integer.valueOf(lastReadLine));  
				}
					});
				
				}		}
		
				// The fade-in plays only when the "animon" preference is on.
				if (settings.getBoolean("animon", false)==true){
			Animation fadeIn = AnimationUtils.loadAnimation(getActivity().getBaseContext(), R.anim.fade_in);
			sc1.startAnimation(fadeIn);
				}	
				
				tv=(TextView) v.findViewById(R.id.content_text);
				
				// Color strings such as "#000000" go through Color.parseColor; a size string such
				// as "17" becomes a float in sp units.
				String fntcolor = settings.getString("fntcolor", "#000000");
				tv.setTextColor(Color.parseColor(fntcolor));
				String size = settings.getString("fntsize", "17");
				tv.setTextSize(Float.valueOf(size));  
				
		// Kept so onStop can find the scroll view and read its offset.
		rootView =v;
		
		return v;
			}
	
	
	/**
	 * Writes synchronously with commit, so the position is stored before the fragment stops;
	 * getScrollY gives the pixel offset that onCreateView later restores.
	 */
	public void onStop() {

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
		SharedPreferences.Editor editor = settings.edit();   
		
		editor.putString("LASTREADtype", type);
		editor.putString("LASTREADd", title);

		ScrollView sc10 =(ScrollView) rootView.findViewById(R.id.scrollView1);
		
		editor.putString("LASTREADln", String.valueOf(sc10.getScrollY()));
		editor.commit();
		super.onStop();
	}
	
/**
 * Reapplies color and size on every resume so changes made on the Preferences screen show on
 * return.
 */
public void onResume() {
	            	
		
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
        String fntcolor = settings.getString("fntcolor", "#000000");
        tv.setTextColor(Color.parseColor(fntcolor));
        String size = settings.getString("fntsize", "17");
        tv.setTextSize(Float.valueOf(size));
       
		  
	    
        super.onResume();
	}

/**
 * KGH documents use menu_asli, all other types menu_contarfa; the handler below matches those
 * menus' item ids.
 */
public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
	if (type.equals("KGH")){
	inflater.inflate(R.menu.menu_asli, menu);}
	else {inflater.inflate(R.menu.menu_contarfa, menu);}
	super.onCreateOptionsMenu(menu, inflater);
}



/**
 * item1 copies in both menus; for KGH, item2 shares, item3 opens Selecteds and item4 opens
 * Preferences, while in the other menu those actions are item3, item5 and item6.
 */
@SuppressWarnings("deprecation")
public boolean onOptionsItemSelected(MenuItem item){
	
	 ClipboardManager clipboard =  (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

	
	
	String copytext;
	if (type.equals("KGH")){
if (item.getItemId() == R.id.item1) 
    {
	copytext=tv.getText().toString();
	clipboard.setText(copytext);
	Toast.makeText(getActivity(), R.string.copy_toast, Toast.LENGTH_SHORT).show();

}

		if (item.getItemId() == R.id.item2) 
    {
    	// Shares the displayed text as plain text; toString drops the highlight formatting.
    	Intent emailIntent = new Intent(Intent.ACTION_SEND);
    	emailIntent.setType("text/plain");
    	emailIntent.putExtra(Intent.EXTRA_TEXT,tv.getText().toString());
    	startActivity(emailIntent);
    }
		if (item.getItemId() == R.id.item3) 
	    {
			Intent intent = new Intent(getActivity(), 
          Selecteds.class);
	startActivity(intent);
	    }
		if (item.getItemId() == R.id.item4) 
	    {	Intent intent1 = new Intent(getActivity(),Preferences.class);
	  startActivity(intent1);
	    }
	}else{
		
		if (item.getItemId() == R.id.item1) 
	    {
		copytext=tv.getText().toString();
		clipboard.setText(copytext);
		Toast.makeText(getActivity(), R.string.copy_toast, Toast.LENGTH_SHORT).show();

	}

			if (item.getItemId() == R.id.item3) 
	    {
	    	Intent emailIntent = new Intent(Intent.ACTION_SEND);
	    	emailIntent.setType("text/plain");
	    	emailIntent.putExtra(Intent.EXTRA_TEXT,tv.getText().toString());
	    	startActivity(emailIntent);
	    }
			if (item.getItemId() == R.id.item5) 
		    {
				Intent intent = new Intent(getActivity(), 
	          Selecteds.class);
		startActivity(intent);
		    }
			if (item.getItemId() == R.id.item6) 
		    {	Intent intent1 = new Intent(getActivity(),Preferences.class);
		  startActivity(intent1);
		    }
		
		
	}
	
    // Every selection, handled or not, returns the superclass's result.
    return super.onOptionsItemSelected(item);
}
	
}
