/*
 * Builds the about screen by joining every entry of the about_texts string array into one text
 * view, each entry preceded by two newlines. Two default preferences steer it: "appfont" switches
 * the view to the bundled font2 typeface, and "farsi" runs the accumulated text through Tools.fa
 * after each entry is appended.
 */
package ir.renmeto.nahj;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

public class About extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_about);
		TextView abouttext=(TextView) findViewById(R.id.textView2);
		// Cleared first so the loop's concatenation starts from nothing; the text therefore opens
		// with two blank lines.
		abouttext.setText("");
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());	
		
Boolean sysfont=settings.getBoolean("appfont",false);
		
		if (sysfont==true){
			Typeface font2=Typeface.createFromAsset(getAssets(),"fonts/font2.ttf");
			abouttext.setTypeface(font2);
		}
		
		
		String[] items = getResources().getStringArray(R.array.about_texts);
		
		  Boolean farsi=settings.getBoolean("farsi", false);
			
		
		for (int i=0 ; i< items.length ; i++){
			
			
			if (farsi==true){
				
				abouttext.setText(Tools.fa(abouttext.getText()+ "\n"+"\n"+ items[i]));
			}
			
			else {
				
				abouttext.setText(abouttext.getText()+ "\n"+"\n"+ items[i]);
			}
		}
		
	}
}
