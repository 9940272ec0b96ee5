/*
 * Robolectric tests for the two saved-item lists: Selecteds shows favourites added from a list's
 * context menu, and LastReaded shows a text once its reader has been stopped. Each test opens the
 * saved item, then deletes it through the context menu.
 */
package ir.renmeto.nahj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import ir.renmeto.help.SelectingFavDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SavedTest {

	@Test
	public void aFavouriteShowsInSelectedsOpensAndDeletes() {
		KGharib list = Screens.fromMenu(R.id.button8, KGharib.class);
		String title = list.getResources().getStringArray(R.array.KGharib)[3];
		// Adds row 3 of KGharib as a favourite, which Selecteds then shows as its only row.
		list.onContextItemSelected(Screens.contextItem(3));

		Selecteds favourites = Screens.fromMenu(R.id.button5, Selecteds.class);
		ListView lv = favourites.getListView();
		assertEquals(1, lv.getCount());
		assertEquals(title, lv.getItemAtPosition(0));
		// The label shows the name of the source list rather than a number.
		assertEquals(favourites.getString(R.string.but8_str), Screens.row(lv, 0, R.id.textViewlistno));
		shadowOf(lv).performItemClick(0);
		Contents reader = Screens.open(favourites, Contents.class);
		// The title opens as KGharib number 4, that is row 3 plus one.
		assertEquals(String.format(reader.getString(R.string.kgharib_nom), 4),
				((TextView) reader.findViewById(R.id.content_title)).getText().toString());

		favourites.onContextItemSelected(Screens.contextItem(0));
		assertEquals(0, favourites.getListView().getCount());
	}

	@Test
	public void aTextReadShowsInLastReadedOpensAndDeletes() {
		Names list = Screens.fromMenu(R.id.button2, Names.class);
		String title = list.getResources().getStringArray(R.array.Nameha)[1];
		shadowOf(list.getListView()).performItemClick(1);
		Intent open = shadowOf(list).getNextStartedActivity();
		ActivityController<Contents> reader = Robolectric.buildActivity(Contents.class, open).setup();
		// The reader is paused and then stopped, so the last-read entry is in place when
		// LastReaded opens.
		reader.pause().stop();

		LastReaded last = Screens.fromMenu(R.id.button6, LastReaded.class);
		ListView lv = last.getListView();
		assertEquals(1, lv.getCount());
		assertEquals(title, lv.getItemAtPosition(0));
		// but2_str labels an entry from Names, the screen behind menu button2.
		assertEquals(last.getString(R.string.but2_str), Screens.row(lv, 0, R.id.textViewlistno));
		shadowOf(lv).performItemClick(0);
		assertEquals(title, Screens.open(last, Contents.class).getIntent().getStringExtra("NAME"));

		last.onContextItemSelected(Screens.contextItem(0));
		assertEquals(0, last.getListView().getCount());
	}

	@Test
	public void aFavouriteNoLongerInItsListStillOpens() {
		SelectingFavDB db = new SelectingFavDB(RuntimeEnvironment.getApplication()).open();
		// An entry whose title is in no list, stored with "HEK 0"; opening it still gives a
		// reader, with empty text.
		db.createEntry("gone", "HEK 0");
		db.close();
		Selecteds favourites = Screens.fromMenu(R.id.button5, Selecteds.class);
		shadowOf(favourites.getListView()).performItemClick(0);
		Contents reader = Screens.open(favourites, Contents.class);
		assertEquals("", ((TextView) reader.findViewById(R.id.content_text)).getText().toString());
	}
}
