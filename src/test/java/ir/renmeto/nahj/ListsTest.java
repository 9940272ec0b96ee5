package ir.renmeto.nahj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	@Test
	public void aListShowsNumberedTitlesAndATapOpensTheReader() {
		Khotbehs list = Screens.fromMenu(R.id.button1, Khotbehs.class);
		ListView lv = list.getListView();
		String[] titles = list.getResources().getStringArray(R.array.Khotbeha);
		assertEquals(titles.length, lv.getCount());
		TextView no = (TextView) lv.getChildAt(1).findViewById(R.id.textViewlistno);
		assertEquals(String.format(list.getString(R.string.khotbeh_nom), 2), no.getText().toString());
		shadowOf(lv).performItemClick(1);
		Contents reader = Screens.open(list, Contents.class);
		TextView text = (TextView) reader.findViewById(R.id.content_text);
		System.out.println(text.getText());
		assertTrue(text.getText().toString().startsWith("خطبه 2 "));
	}
}
