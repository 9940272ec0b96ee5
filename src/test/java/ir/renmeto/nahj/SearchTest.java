/*
 * Robolectric tests of the Search screen. find types a query, presses search and idles the looper.
 * The tests then read the result count from the latest toast, the rows, and the red-coloured match
 * in each snippet.
 */
package ir.renmeto.nahj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import ir.renmeto.help.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	Search search;

	@Before
	public void openSearch() {
		// Set before the screen opens, so any AsyncTask the search starts runs on the calling
		// thread and has finished by the time find returns.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		search = Screens.fromMenu(R.id.button4, Search.class);
	}

	ListView find(String query) {
		((EditText) search.findViewById(R.id.searchText1)).setText(query);
		search.findViewById(R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) search.findViewById(R.id.list1);
	}

	/**
	 * Returns the text under the first span coloured exactly Color.RED, or null when there is
	 * none.
	 */
	static String red(CharSequence text) {
		Spanned spanned = (Spanned) text;
		for (ForegroundColorSpan span : spanned.getSpans(0, text.length(), ForegroundColorSpan.class)) {
			if (span.getForegroundColor() == Color.RED) {
				return text.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString();
			}
		}
		return null;
	}

	static String count(Search search, int n) {
		// search_str_result takes the count as a string, not a number.
		return String.format(search.getString(R.string.search_str_result), String.valueOf(n));
	}

	@Test
	public void aSearchInEachLanguageFindsTheTextsAndOpensTheMatch() {
		assertTrue(((RadioButton) search.findViewById(R.id.first)).isChecked());
		assertTrue(((RadioButton) search.findViewById(R.id.fas)).isChecked());
		// typed with the Persian yeh, stored with the Arabic one
		ListView found = find("امید");
		assertEquals(count(search, 1), ShadowToast.getTextOfLatestToast());
		assertEquals(1, found.getCount());
		View row = found.getAdapter().getView(0, null, found);
		assertEquals(String.format(search.getString(R.string.khotbeh_nom), 5),
				((TextView) row.findViewById(R.id.textViewlist)).getText().toString());
		// The red part of the snippet is the stored spelling, and the reader opened from this row
		// highlights the same word.
		assertEquals("اميد", red(((TextView) row.findViewById(R.id.textViewlistno)).getText()));
		shadowOf(found).performItemClick(0);
		Contents reader = Screens.open(search, Contents.class);
		// Result 0 is khotbeh number 5, and the reader gets that title, index 4 of Khotbeha, under
		// "KHOT".
		assertEquals(search.getResources().getStringArray(R.array.Khotbeha)[4],
				reader.getIntent().getStringExtra("KHOT"));
		assertEquals("اميد", red(((TextView) reader.findViewById(R.id.content_text)).getText()));

		((RadioButton) search.findViewById(R.id.second)).setChecked(true);
		((RadioButton) search.findViewById(R.id.ars)).setChecked(true);
		found = find("الصبر");
		assertEquals(count(search, 3), ShadowToast.getTextOfLatestToast());
		// In this mode, items are the formatted label strings themselves, so item 0 equals name
		// number 3.
		assertEquals(String.format(search.getString(R.string.name_nom), 3), found.getItemAtPosition(0));
	}

	@Test
	public void aQueryWithNoMatchGivesNothing() {
		((RadioButton) search.findViewById(R.id.third)).setChecked(true);
		// A query with no match still shows a toast, with count 0, and leaves the list empty.
		ListView found = find("ناپیدا");
		assertEquals(count(search, 0), ShadowToast.getTextOfLatestToast());
		assertEquals(0, found.getCount());
	}

	@Test
	public void aMatchNearTheStartStillGivesASnippet() {
		ListView found = find("خطبه");
		assertEquals(5, found.getCount());
		View row = found.getAdapter().getView(0, null, found);
		TextView snippet = (TextView) row.findViewById(R.id.textViewlistno);
		// The match sits close to the start of its text, yet the snippet is still the match with
		// "..." on both sides.
		assertEquals("...خطبه...", snippet.getText().toString());
		assertEquals("خطبه", red(snippet.getText()));
	}

	@Test
	public void withFarsiTheShapedSnippetStillShowsTheMatchInRed() {
		// With "farsi" on, the snippet is shaped, so the red span is compared with Tools.fa of the
		// query.
		Screens.prefs().edit().putBoolean("farsi", true).commit();
		// Reopened so the new setting is read; the screen from openSearch was built before it was
		// set.
		search = Screens.fromMenu(R.id.button4, Search.class);
		ListView found = find("خطبه");
		View row = found.getAdapter().getView(0, null, found);
		assertEquals(Tools.fa("خطبه"), red(((TextView) row.findViewById(R.id.textViewlistno)).getText()));
	}
}
