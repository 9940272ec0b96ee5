/*
 * Shows the text of one bundled asset file, chosen by the "KET" extra of the starting intent, in a
 * single TextView. onCreate styles the action bar, loads the fonts named in preferences, and then
 * reads the asset line by line into the view, passing it through Tools.fa when "farsi" is set. The
 * options menu offers the shared about dialog and the Preferences screen.
 */
package ir.renmeto.nahj;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import ir.renmeto.help.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class KetabInfoCont extends Activity {
	TextView text;
	String ketabId;
	Typeface font1,font2;
	InputStream inputStream;
	SharedPreferences settings;
	boolean farsi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ketabinfocont);
		if(Build.VERSION.SDK_INT  > Build.VERSION_CODES.GINGERBREAD_MR1){
			getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5f4f36")));
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
		}
		settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// Font file names come from the "fnt1" and "fnt2" preferences, defaulting to font1 and
		// font2, and resolve to fonts/<name>.ttf in assets.
		font1 = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("fnt1", "font1") + ".ttf");
		font2 = Typeface.createFromAsset(getAssets(), "fonts/" + settings.getString("fnt2", "font2")+ ".ttf");
		int actionBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView actionBarTitleView = (TextView) getWindow().findViewById(actionBarTitle);
		if(actionBarTitleView!=null){actionBarTitleView.setTypeface(font1);}
		farsi = settings.getBoolean("farsi",false);
		text =(TextView)findViewById(R.id.textView1);text.setTypeface(font2);
		////////**----------------------------content read-----------------------------**////////
		ketabId = getIntent().getExtras().getString("KET");
		// The path is ket/ketab<KET>.god; if the asset cannot be opened, the outer catch leaves
		// the TextView with its layout text.
		try{inputStream = getResources().getAssets().open("ket/ketab"+ketabId+".god");
		// The reader uses an 8000-character buffer.
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream ), 8000);
        StringBuilder sb = new StringBuilder();
        String line;
        try{
            // Every line is prefixed with a newline, so the displayed text begins with a blank
            // line.
            while((line = reader.readLine())!= null){sb.append("\n"+line);}
        }catch(IOException e){Log.i("---", "Err1");e.printStackTrace();}finally{
            // The stream is closed in finally, even when reading fails partway; any lines read
            // before the failure are still shown.
            try{inputStream.close();}
        catch(IOException e){Log.i("---", "Err2");e.printStackTrace();}}
        if(farsi){text.setText(Tools.fa(sb.toString()));} else{text.setText(sb.toString());}
		}catch(IOException e){e.printStackTrace();}}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {getMenuInflater().inflate(R.menu.menu_asli, menu);return true;}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		case R.id.item1: //about
			final Dialog dialog = new Dialog(KetabInfoCont.this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_about);
			TextView title = (TextView)dialog.findViewById(R.id.textView1);
			TextView message = (TextView)dialog.findViewById(R.id.textView2);
			title.setTypeface(font2); 
			message.setTypeface(font1);
			String[] items = getResources().getStringArray(R.array.about_texts);
			// Each about_texts entry is appended after two newlines; in farsi mode Tools.fa is
			// reapplied to the accumulated text on each pass.
			for(int i=0;i<items.length;i++){if(farsi){message.setText(Tools.fa((message.getText()+"\n\n"+items[i])));}else{message.setText(message.getText()+"\n\n"+items[i]);}}
			dialog.show();
			break;
		case R.id.item2: //prefs
			Intent intpref=new Intent(this,Preferences.class);startActivity(intpref);
			break;
		default:
			break;}
		return super.onOptionsItemSelected(item);}}
