package ir.renmeto.nahj;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen. Every key it stores is read by the other screens through the default
 * shared preferences.
 */
public class Preferences extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.options);
	}
}
