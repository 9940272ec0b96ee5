package ir.renmeto.nahj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher: shows the splash layout, then opens the main menu.
 */
public class Splash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		int _splashTime = 2000;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Finishing first means Back from the main menu leaves the app.
				finish();
				startActivity(new Intent(Splash.this, MainMenu.class));
			}
		}, _splashTime);
	}
}
