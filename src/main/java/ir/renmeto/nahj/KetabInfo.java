/*
 * Sets this activity as the click listener of each id in buttons; onClick finds the clicked id's
 * index in that array and starts KetabInfoCont, sending the index plus one.
 */
package ir.renmeto.nahj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Six buttons, each opening KetabInfoCont on one book text: button N sends "KET" "N".
 */
public class KetabInfo extends Activity implements View.OnClickListener {
	/**
	 * The order of this array fixes the number sent, so moving an id changes which text its button
	 * opens; button3, at index 2, sends "3".
	 */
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
}
