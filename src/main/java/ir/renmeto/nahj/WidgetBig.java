/*
 * Shows one text passed in an intent on a title-less screen with a transparent background, with
 * controls to mark it as a favourite, share it, or open the app. The "nom" extra indexes the
 * Hekmatha string array, and that title is the key checked, added and removed in SelectingFavDB. A
 * new favourite is stored with type "HEK " plus the index, the type-and-number form that Selecteds
 * splits.
 */
package ir.renmeto.nahj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ir.renmeto.help.SelectingFavDB;
import ir.renmeto.help.Tools;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class WidgetBig extends Activity {

	SharedPreferences settings;
	Typeface font2;
	TextView text;
	ImageView share_btn,app_luncher;
	CheckBox fav_chk;
	boolean farsi;
	SelectingFavDB faving;

	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(
		        new ColorDrawable(android.graphics.Color.TRANSPARENT));


		// requestWindowFeature must be called before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_widgetbig);
		faving=new SelectingFavDB(this);
		settings=PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		font2=Typeface.createFromAsset(getAssets(),"fonts/"+settings.getString("fnt2", "font2")+".ttf");
		// getExtras returns null when the intent carries no extras, and a missing "nom" reads as
		// 0. The value must lie within the Hekmatha array, or itemstitr[nom] throws.
		final int nom=getIntent().getExtras().getInt("nom");
		final String txt=getIntent().getStringExtra("text");
		text =(TextView) this.findViewById(R.id.update);
		text.setTypeface(font2);
		farsi=settings.getBoolean("farsi", false);
		if(farsi){
			text.setText(Tools.fa(txt));
		}else{
			text.setText(txt);
		}

		fav_chk=(CheckBox)findViewById(R.id.checkBox1);
		final String[] itemstitr = this.getResources().getStringArray(R.array.Hekmatha);
		faving.open();		
		// The checkbox starts from the store's current state for this title.
		fav_chk.setChecked(faving.isSelect(itemstitr[nom]));
		faving.close();
		fav_chk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A CheckBox toggles before onClick runs, so isChecked is already the new state:
				// unchecked removes the entry and checked adds it. With nom 4, the entry is stored
				// with type "HEK 4".
				if(!fav_chk.isChecked()){
					faving.open();		
					faving.deleteEntry(itemstitr[nom]);
					faving.close();		
					Toast.makeText(WidgetBig.this, R.string.selfout, Toast.LENGTH_SHORT).show();
				}else{
					faving.open();
					faving.createEntry(itemstitr[nom], "HEK "+nom);
					faving.close();
					Toast.makeText(WidgetBig.this, R.string.selfin, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		share_btn =(ImageView)findViewById(R.id.imageView2);
		share_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				if(farsi){
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Tools.fa(txt));
				}else{
					shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, txt);
				}
				// Sent without a chooser; if no app handles ACTION_SEND for text/plain,
				// startActivity throws ActivityNotFoundException.
				startActivity(shareIntent);
			}
		});
		
		app_luncher =(ImageView)findViewById(R.id.imageView3);
		app_luncher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing before launching Splash keeps this screen out of the back stack.
				WidgetBig.this.finish();
				Intent intent = new Intent(WidgetBig.this, Splash.class);
				startActivity(intent);
			}
		});
		
	}



}
