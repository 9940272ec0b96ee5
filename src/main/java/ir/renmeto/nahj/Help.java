/*
 * Shows the help screen. On API 11 and up it colours the action bar. It loads a font from assets,
 * named by the "fnt1" preference, and applies it to the action bar title and to the help text
 * view. It then fills that view with every entry of the help_texts array, each preceded by a blank
 * line. When the "farsi" preference is set, the growing text is passed through Tools.fa.
 */
package ir.renmeto.nahj;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import ir.renmeto.help.Tools;

public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		// Only platforms above GINGERBREAD_MR1, that is API 11 and later, have the action bar that
		// getActionBar returns.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor("#5f4f36")));
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
		}

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		Typeface font1 = Typeface.createFromAsset(getAssets(),
				"fonts/" + pref.getString("fnt1", "font1") + ".ttf");

		// The system id lookup yields 0 when the platform has no such view, and then findViewById
		// gives null, which the check below handles.
		int actionBarTitle = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");

		// Here is the action bar title text view:
		TextView actionBarTitleView = (TextView) getWindow().findViewById(
				actionBarTitle);

		if (actionBarTitleView != null) {
			actionBarTitleView.setTypeface(font1);
		}


		TextView abouttext = (TextView) findViewById(R.id.textViewhelp);
		abouttext.setTypeface(font1);
		abouttext.setText("");

		String[] items = getResources().getStringArray(R.array.help_texts);
		boolean farsi=pref.getBoolean("farsi", false);
		// Each pass appends one item to the text already shown, so items A and B leave
		// "\n\nA\n\nB". In farsi mode Tools.fa is applied to the whole accumulated text on every
		// pass.
		for (int i = 0; i < items.length; i++) {
			if (farsi)
				abouttext.setText(Tools.fa(abouttext.getText() + "\n\n"
						+ items[i]));
			else
				abouttext.setText(abouttext.getText() + "\n\n" + items[i]);

		}
	}

}
