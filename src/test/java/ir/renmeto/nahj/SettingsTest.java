/*
 * Robolectric tests that check saved settings reach the screens built from them. Each test writes
 * values through Screens.prefs() and commits them before opening a screen, then inspects the views
 * that screen built. The settings screen itself is reached from the Khotbehs list's options menu
 * and checked for every expected key.
 */
package ir.renmeto.nahj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ir.renmeto.help.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@SuppressWarnings("deprecation")
	@Test
	public void theSettingsScreenShowsEveryKey() {
		Khotbehs list = Screens.fromMenu(R.id.button1, Khotbehs.class);
		// Selecting item2 of menu_asli on the list is how the test reaches the settings screen,
		// which Screens.open then returns as Preferences.
		list.onOptionsItemSelected(Screens.menuItem(list, R.menu.menu_asli, R.id.item2));
		Preferences settings = Screens.open(list, Preferences.class);
		for (String key : new String[] { "fntsize", "fnt1", "fnt2", "fntcolor", "daynight", "dayh",
				"nighth", "transtype", "scrnon", "animon", "farsi" }) {
			// The key is the failure message, so a missing preference names itself.
			assertNotNull(key, settings.findPreference(key));
		}
	}

	@Test
	public void theReaderFollowsSizeColourHoursAndScreenSettings() {
		// the day runs all day long
		Screens.prefs().edit().putString("fntsize", "24").putString("fntcolor", "#0d47a1")
				.putString("dayh", "0").putString("nighth", "25").putBoolean("scrnon", true).commit();
		Contents reader = ReaderTest.read(R.id.button1, Khotbehs.class, 0);
		TextView text = (TextView) reader.findViewById(R.id.content_text);
		assertEquals(24f, text.getTextSize(), 0.01f);
		assertEquals(Color.parseColor("#0d47a1"), text.getCurrentTextColor());
		assertEquals(R.drawable.content_background_day,
				shadowOf(reader.findViewById(R.id.contents_text).getBackground()).getCreatedFromResId());
		// Screen-on is read from the root view, where the flag driven by scrnon is expected.
		assertTrue(reader.findViewById(R.id.content).getRootView().getKeepScreenOn());

		// the night runs all day long
		Screens.prefs().edit().putString("dayh", "25").putString("nighth", "26").commit();
		reader = ReaderTest.read(R.id.button1, Khotbehs.class, 0);
		// In night mode the saved fntcolor is not expected to apply; the text is white instead.
		assertEquals(Color.WHITE, ((TextView) reader.findViewById(R.id.content_text)).getCurrentTextColor());
		assertEquals(R.drawable.content_background_night,
				shadowOf(reader.findViewById(R.id.contents_text).getBackground()).getCreatedFromResId());
	}

	@Test
	public void farsiShapesAndAnimonAnimatesTheLists() {
		Screens.prefs().edit().putBoolean("farsi", true).putBoolean("animon", true).commit();
		Hekmats list = Screens.fromMenu(R.id.button3, Hekmats.class);
		ListView lv = list.getListView();
		// A null convertView makes the adapter build a fresh row, so its text and animation come
		// from the current settings.
		View row = lv.getAdapter().getView(0, null, lv);
		String title = list.getResources().getStringArray(R.array.Hekmatha)[0];
		assertEquals(Tools.fa(title), ((TextView) row.findViewById(R.id.textViewlist)).getText().toString());
		// U+FE70 starts the Arabic Presentation Forms-B block, so a first character at or above it
		// shows the title was shaped rather than left as base letters.
		assertTrue(((TextView) row.findViewById(R.id.textViewlist)).getText().charAt(0) >= '\uFE70');
		assertNotNull(row.getAnimation());

		Screens.prefs().edit().putBoolean("farsi", false).putBoolean("animon", false).commit();
		// The list is opened anew so the switched-off settings are read when its rows are built.
		list = Screens.fromMenu(R.id.button3, Hekmats.class);
		row = list.getListView().getAdapter().getView(0, null, list.getListView());
		assertEquals(title, ((TextView) row.findViewById(R.id.textViewlist)).getText().toString());
		assertNull(row.getAnimation());
	}
}
