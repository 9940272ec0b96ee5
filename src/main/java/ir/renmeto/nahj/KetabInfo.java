package ir.renmeto.nahj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Six buttons, each opening KetabInfoCont on one book text: button N sends "KET" "N".
 */
public class KetabInfo extends Activity implements View.OnClickListener {
	int[] buttons = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
			R.id.button6 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ketabinfo);
		for (int i = 0; i < buttons.length; i++) {
			findViewById(buttons[i]).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < buttons.length; i++) {
			if (v.getId() == buttons[i]) {
				Intent intent = new Intent(this, KetabInfoCont.class);
				intent.putExtra("KET", String.valueOf(i + 1));
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_asli, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item1: //about
			startActivity(new Intent(this, About.class));
			break;
		case R.id.item2: //prefs
			startActivity(new Intent(this, Preferences.class));
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
