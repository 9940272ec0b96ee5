/*
 * Shows one text from the app's assets in a scrolling TextView and remembers how far the reader
 * scrolled. onCreate reads the title, type, page and search settings from the arguments.
 * onCreateView finds the title's index in titles, opens the asset matching the type and page,
 * styles and optionally highlights the text from shared preferences, then restores the saved
 * scroll offset from LastReadedDB. onStop writes the current offset back, and the options menu
 * copies, shares or opens other screens using whatever text is shown.
 */
package ir.renmeto.help;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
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
import android.widget.Toast;

import ir.renmeto.nahj.Preferences;
import ir.renmeto.nahj.R;
import ir.renmeto.nahj.Selecteds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

public class MyFragment extends Fragment {
	String[] titles;
	SharedPreferences settings;
	Typeface font2;
	boolean farsi;
	ScrollView sc1;
	View rootView;
	/**
	 * Index of the last entry in titles equal to title; stays 0 when none matches.
	 */
	int pos;
	TextView contentText;
	LastReadedDB lrdb;
	/**
	 * Saved scroll offset as text; it is a field because the posted Runnable reads it.
	 */
	String line_nom;
	/**
	 * Page 1 selects the ...fa asset files and any other value the ...ar ones, except for types
	 * that have a single file.
	 */
	int mCurrentPage; 
	String title;
	String type;
	Boolean issearch;
	String search_text;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		Bundle data = getArguments();
		// These keys must match the ones the caller puts in the Bundle; current_page falls back to
		// 0 when it is absent.
		mCurrentPage = data.getInt("current_page", 0);
		titles = data.getStringArray("titles");
		title = data.getString("title");
		type = data.getString("type");
		issearch  = data.getBoolean("issearch");
		// search_text is read only in search mode, and it is used only when issearch is true.
		if(issearch){search_text = data.getString("search_text");}
		
		}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.contents_text, container, false);
		sc1 = ((ScrollView)v.findViewById(R.id.scrollView1));
		contentText = ((TextView)v.findViewById(R.id.content_text));
		
		settings = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
		
		
		// The font file name comes from the fnt2 preference, so the default loads fonts/font2.ttf
		// from the assets.
		font2 = Typeface.createFromAsset(getActivity().getAssets(),"fonts/"+settings.getString("fnt2", "font2")+".ttf");

		farsi = settings.getBoolean("farsi", false);
		
		
		 lrdb = new LastReadedDB(getActivity());
		pos = 0;
		
		// Each title equal to title loads its text, and the file number is the index plus one; for
		// example, titles[0] of type HEK on page 1 reads he/hefa1.god.
		for(int i = 0;i<titles.length;i++){
			
			if (title.equals(titles[i])){
				
				pos = i;
				
										try {
				InputStream inputStream = null;
				if(type.equals("HEK")){
					if(mCurrentPage ==1){
						inputStream = getResources().getAssets().open("he/hefa"+(i+1)+".god") ;
					}else{
						inputStream = getResources().getAssets().open("he/hear"+(i+1)+".god") ;
					}
			    	
				}else{
					if(type.equals("KHOT")){
					
					if(mCurrentPage ==1){
						inputStream = getResources().getAssets().open("khot/khotfa"+(i+1)+".god") ;
					}else{
						inputStream = getResources().getAssets().open("khot/khotar"+(i+1)+".god") ;
					}
					
					}else{
						
						if(type.equals("NAME")){
							if(mCurrentPage ==1){
								inputStream = getResources().getAssets().open("nam/namfa"+(i+1)+".god") ;
							}else{
								inputStream = getResources().getAssets().open("nam/namar"+(i+1)+".god") ;
							}	
							
							
						}else{
						// Any type other than HEK, KHOT and NAME reads the kgh/kgharib files and
						// ignores the page.
						inputStream = getResources().getAssets().open("kgh/kgharib"+(i+1)+".god") ;
						}
						
					}
				}
		        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 8000);
		        StringBuilder sb = new StringBuilder();
		 
		        if(mCurrentPage ==1){
		        	
		        
		        try {
		            String line;
		            while ((line = reader.readLine()) != null) {
		                sb.append(line + "\n");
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
		        }else{
		        	
		        // For KGH on a page other than 1, the stream is closed unread, so the text stays
		        // empty.
		        if(type.equals("KGH")){
		        	inputStream.close();
		        }else{
		        try {
		            String line;
		            while ((line = reader.readLine()) != null) {
		                sb.append(line + "\n");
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
					contentText.setTypeface(font2);
					
					String size = settings.getString("fntsize", "17");
					// fntsize is stored as text, so "17" becomes 17f. A non-numeric value throws,
					// and the outer catch then leaves the text unset.
					contentText.setTextSize(Float.valueOf(size));
					
					//  Day Or Night Color
					if(settings.getBoolean("daynight", true)){
					    Calendar cal = Calendar.getInstance();
					    int h = cal.get(Calendar.HOUR_OF_DAY);
					    // Midnight is treated as hour 1 in the comparison below.
					    if(h == 0){h=1;}
					    // Both bounds are lowered by one and compared strictly. With the defaults
					    // 7 and 20, dh is 6 and nh is 19, so hours 7 to 18 use fntcolor and every
					    // other hour uses white text.
					    int dh  = Integer.valueOf(settings.getString("dayh", "7"))-1;
					    int nh  = Integer.valueOf(settings.getString("nighth", "20"))-1;
					    if(dh<h && nh>h){
					    	String fntcolor = settings.getString("fntcolor", "#000000");
							contentText.setTextColor(Color.parseColor(fntcolor));
					    }else{
					    	contentText.setTextColor(Color.WHITE);
					    }
					}
					if(issearch){
					// Asterisk pairs become spaces first. Then every occurrence of search_text is
					// wrapped in red bold markup, and line breaks become <br> so that
					// Html.fromHtml keeps them.
					String withHighLightedText = sb.toString().replace("**", " ")
						    .replace(search_text, "<b><font color='red'>" + search_text + "</font></b>")
						    .replace("\n", "<br>");
					if(farsi){
						// Tools.fa runs before Html.fromHtml, so it receives the markup tags as
						// well as the text.
						contentText.setText(Html.fromHtml(Tools.fa(withHighLightedText)),TextView.BufferType.SPANNABLE);
					}else{
						contentText.setText(Html.fromHtml(withHighLightedText),TextView.BufferType.SPANNABLE);
					}
				}else{
					if(farsi){
					contentText.setText(Tools.fa(sb.toString().replace("**", " ")));
					}else{
					contentText.setText(sb.toString().replace("**", " "));
					}
				
				
				
				}
				} catch (Exception e) {
					e.printStackTrace();
				
				}
			
			}
			
		}
		 
		// --------------------   Find Last Position From Database
		lrdb.open();
		// Rows come back as title, type and line joined by "OMID", so the split puts the offset at
		// index 2; only the first row whose title matches is used.
		String[] data = lrdb.getData();
		lrdb.close();
		for(int i = 0;i<data.length;i++){
			String datas[] = data[i].split("OMID");
			
			String r = datas[0];
			if(title.equals(r)){
				line_nom = datas[2];
				// A stored -1 is treated as the top of the text.
				if(line_nom.equals("-1")){line_nom="0";}
				if(line_nom != null){
					// Posting delays the scroll until after the view is laid out, when the content
					// has a height to scroll within.
					sc1.post(new Runnable() {
			            public void run() {
			            	sc1.scrollTo(0, Integer.valueOf(line_nom));
			            }
			        });
				}
				break;}
		}
		
		// The fade-in runs only when the animon preference is set.
		boolean animonoff = settings.getBoolean("animon", false);
		if(animonoff){
		Animation fadein = AnimationUtils.loadAnimation(getActivity().getBaseContext(), R.anim.fade_in);
		sc1.startAnimation(fadein);
		}
		
		
		
		rootView = v;
		return v;
		
	}


	@Override
	public void onStop() {
		// Positions are keyed by title for KHOT and NAME and by type for every other type, so
		// those other types share one position per type. Only the page on screen saves, so the
		// other tab's position does not overwrite it.
		if(!getUserVisibleHint()){ super.onStop(); return; }
		int cursorPosition = sc1.getScrollY();
		
		lrdb.open();
		
		// isExist and updateEntry get the same flag, so the existence check and the update match
		// the same rows.
		if(type.equals("KHOT") ||type.equals("NAME")){
			if(lrdb.isExist(title, false, "")){
				lrdb.updateEntry(title, type, String.valueOf(cursorPosition), false);
				
			}else{
				lrdb.createEntry(title, type, String.valueOf(cursorPosition));
			
			}	
		}else{
		if(lrdb.isExist(title, true, type)){
		lrdb.updateEntry(title, type, String.valueOf(cursorPosition), true);
		
		}else{
		lrdb.createEntry(title, type, String.valueOf(cursorPosition));
		
		}
		}
		lrdb.close();
		
		super.onStop();
	}


	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		
		// Reapplied on resume, so a size changed in Preferences (opened from this menu) shows
		// without recreating the view.
		String size = settings.getString("fntsize", "17");
		contentText.setTextSize(Float.valueOf(size));
		
		super.onResume();
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		// KGH uses menu_asli and other types use menu_contarfa; the two menus use different item
		// ids for the same actions.
		if(type.equals("KGH")){
			inflater.inflate(R.menu.menu_asli,menu);
		}else{
			inflater.inflate(R.menu.menu_contarfa,menu);
		}
		
		
		super.onCreateOptionsMenu(menu, inflater);
	}


	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Before Honeycomb only the android.text ClipboardManager exists, so the SDK level decides
		// which class the service is cast to.
		int sdk = android.os.Build.VERSION.SDK_INT;
		// For KGH, item1 copies, item2 shares, item3 opens Selecteds and item4 opens Preferences;
		// for other types, share, Selecteds and Preferences are item3, item5 and item6.
		if(type.equals("KGH")){
			if(item.getItemId()==R.id.item1){
				String copytext = contentText.getText().toString();
				if(sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
					clipboard.setText(copytext);
				} else {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("text", copytext);
				    clipboard.setPrimaryClip(clip);
				}
				Toast.makeText(getActivity(), R.string.copy_toast, Toast.LENGTH_SHORT).show();
			}
			if(item.getItemId()==R.id.item2){
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(Intent.EXTRA_TEXT, contentText.getText().toString());
				startActivity(emailIntent);
				}

				if(item.getItemId()==R.id.item3){
				Intent s = new Intent(getActivity(), Selecteds.class);
				startActivity(s);
				}
				if(item.getItemId()==R.id.item4){
				Intent p = new Intent(getActivity(), Preferences.class);
				startActivity(p);
				}
		}else{
		if(item.getItemId()==R.id.item1){
			String copytext = contentText.getText().toString();
			if(sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
				clipboard.setText(copytext);
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("text", copytext);
			    clipboard.setPrimaryClip(clip);
			}
			Toast.makeText(getActivity(), R.string.copy_toast, Toast.LENGTH_SHORT).show();
		}

		if(item.getItemId()==R.id.item3){
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_TEXT, contentText.getText().toString());
		startActivity(emailIntent);
		}
		

		if(item.getItemId()==R.id.item5){
		Intent s = new Intent(getActivity(), Selecteds.class);
		startActivity(s);
		}
		if(item.getItemId()==R.id.item6){
		Intent p = new Intent(getActivity(), Preferences.class);
		startActivity(p);
		}
		}
		
		// Returns the superclass result even when this method handled the item.
		return super.onOptionsItemSelected(item);
	}
	
	
}
