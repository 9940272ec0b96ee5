/*
 * onCreate makes this activity the listener of nine button ids in the menu layout, and onClick
 * switches on the clicked view's id to start the one activity class that id maps to. No state is
 * kept between clicks, and each click starts a new activity on top of the menu.
 */
package ir.renmeto.nahj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The main menu: each button opens one screen of the app.
 */
public class MainMenu extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainmenu);
		// Every id here must exist in activity_mainmenu: findViewById returns null for an absent
		// id, and the listener call below would then throw.
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
				R.id.button6, R.id.button7, R.id.button8, R.id.button9 };
		for (int i = 0; i < buttons.length; i++) {
			findViewById(buttons[i]).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			startActivity(new Intent(this, Khotbehs.class));
			break;
		case R.id.button2:
			startActivity(new Intent(this, Names.class));
			break;
		case R.id.button3:
			startActivity(new Intent(this, Hekmats.class));
			break;
		case R.id.button4:
			startActivity(new Intent(this, Search.class));
			break;
		case R.id.button5:
			startActivity(new Intent(this, Selecteds.class));
			break;
		case R.id.button6:
			startActivity(new Intent(this, LastReaded.class));
			break;
		case R.id.button7:
			startActivity(new Intent(this, KetabInfo.class));
			break;
		case R.id.button8:
			startActivity(new Intent(this, KGharib.class));
			break;
		case R.id.button9:
			startActivity(new Intent(this, Help.class));
			break;
		}
	}
}
