/*
 * Robolectric tests of the list screens reached from the main menu, each walking Screens.fromMenu
 * from the launcher. They check rows built by the list's adapter, what a tap or a context item
 * starts, and favourites kept in SelectingFavDB. Rows are read through Screens.row, which asks the
 * adapter for a fresh view, so the checks don't depend on what is laid out on screen.
 */
package ir.renmeto.nahj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ir.renmeto.help.SelectingFavDB;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	@Test
	public void aListShowsNumberedTitlesAndATapOpensTheReader() {
		Khotbehs list = Screens.fromMenu(R.id.button1, Khotbehs.class);
		ListView lv = list.getListView();
		String[] titles = list.getResources().getStringArray(R.array.Khotbeha);
		// The list has one row per title in the array resource, with none dropped or added.
		assertEquals(titles.length, lv.getCount());
		assertEquals(titles[1], Screens.row(lv, 1, R.id.textViewlist));
		// Positions are zero-based but the number label is one-based, so position 1 shows number
		// 2.
		assertEquals(String.format(list.getString(R.string.khotbeh_nom), 2), Screens.row(lv, 1, R.id.textViewlistno));
		shadowOf(lv).performItemClick(1);
		Contents reader = Screens.open(list, Contents.class);
		TextView text = (TextView) reader.findViewById(R.id.content_text);
		assertTrue(text.getText().toString().startsWith("خطبه 2 "));
	}

	@Test
	public void sortingAndFilteringKeepEachTitleWithItsNumber() {
		// Committed before the screen opens; the checks below show that with "transtype" true the
		// rows come sorted.
		Screens.prefs().edit().putBoolean("transtype", true).commit();
		Hekmats list = Screens.fromMenu(R.id.button3, Hekmats.class);
		String[] titles = list.getResources().getStringArray(R.array.Hekmatha);
		String[] sorted = titles.clone();
		Arrays.sort(sorted);
		ListView lv = list.getListView();
		for (int p : new int[] { 0, 100, 480 }) {
			assertEquals(sorted[p], Screens.row(lv, p, R.id.textViewlist));
			// The label keeps the title's place in the unsorted array, plus one, so a sorted row
			// still carries its own number.
			int number = Arrays.asList(titles).indexOf(sorted[p]) + 1;
			assertEquals(String.format(list.getString(R.string.hekmat_nom), number), Screens.row(lv, p, R.id.textViewlistno));
		}
		((EditText) list.findViewById(R.id.searchText1)).setText(titles[200]);
		// Typing the exact title at index 200 filters the list to one row, and its label reads
		// 201, not 1.
		assertEquals(1, lv.getCount());
		assertEquals(String.format(list.getString(R.string.hekmat_nom), 201), Screens.row(lv, 0, R.id.textViewlistno));
		shadowOf(lv).performItemClick(0);
		// The tap passes the title itself under "HEK", not the filtered position.
		assertEquals(titles[200], shadowOf(list).getNextStartedActivity().getStringExtra("HEK"));
	}

	@Test
	public void aFavouriteAddedTwiceIsStoredOnceAndMarked() {
		Names list = Screens.fromMenu(R.id.button2, Names.class);
		String title = list.getResources().getStringArray(R.array.Nameha)[2];
		// contextItem makes a menu item whose info points at row 2, as a long press on that row
		// would.
		list.onContextItemSelected(Screens.contextItem(2));
		assertEquals(list.getString(R.string.selfin), ShadowToast.getTextOfLatestToast());
		list.onContextItemSelected(Screens.contextItem(2));
		assertEquals(list.getString(R.string.tekrary), ShadowToast.getTextOfLatestToast());
		SelectingFavDB db = new SelectingFavDB(list).open();
		// After two adds, only one entry is stored: the title followed by "OMIDNAME 2".
		assertEquals(Arrays.asList(title + "OMIDNAME 2"), Arrays.asList(db.getData()));
		db.close();
		ListView lv = list.getListView();
		// The adapter marks favourites by showing imageView1 on row 2 and hiding it on row 1.
		assertEquals(View.VISIBLE, lv.getAdapter().getView(2, null, lv).findViewById(R.id.imageView1).getVisibility());
		assertEquals(View.GONE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.imageView1).getVisibility());
	}

	@Test
	public void theOptionsMenuOpensAboutSettingsSearchAndFavourites() {
		KGharib list = Screens.fromMenu(R.id.button8, KGharib.class);
		list.onOptionsItemSelected(Screens.menuItem(list, R.menu.menu_asli, R.id.item1));
		Dialog about = ShadowDialog.getLatestDialog();
		assertNotNull(about);
		String text = ((TextView) about.findViewById(R.id.textView2)).getText().toString();
		for (String line : list.getResources().getStringArray(R.array.about_texts)) {
			assertTrue(text.contains(line));
		}
		// Each pair is a menu item id and the activity that item must start.
		Object[][] routes = { { R.id.item2, Preferences.class }, { R.id.item3, Search.class },
				{ R.id.item4, Selecteds.class } };
		for (Object[] route : routes) {
			list.onOptionsItemSelected(Screens.menuItem(list, R.menu.menu_asli, (Integer) route[0]));
			assertEquals(((Class<?>) route[1]).getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
