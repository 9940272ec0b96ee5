/*
 * Robolectric tests of the Contents reader, opened the way a user reaches it: main menu, then a
 * list screen, then a tap on a row. They check the heading and the pages of its ViewPager, the
 * forward button and the favourite checkbox. They also check that the scroll offset survives a
 * stop, and the menus that copy, share and send the text.
 */
package ir.renmeto.nahj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import ir.renmeto.help.MyFragment;
import ir.renmeto.help.SelectingFavDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

	/** Opens the reader from a list, as a tap on row position does. */
	static Contents read(int button, Class<? extends android.app.ListActivity> screen, int position) {
		// fromMenu starts again from Splash on every call, so each call builds a new main menu and
		// list.
		android.app.ListActivity list = Screens.fromMenu(button, screen);
		shadowOf(list.getListView()).performItemClick(position);
		return Screens.open(list, Contents.class);
	}

	static String heading(Contents reader) {
		return ((TextView) reader.findViewById(R.id.content_title)).getText().toString();
	}

	@Test
	public void theReaderShowsTwoTabsAndKghOne() {
		// Position 4 is the fifth row, so the heading shows number 5.
		Contents reader = read(R.id.button3, Hekmats.class, 4);
		assertEquals(String.format(reader.getString(R.string.hekmat_nom), 5), heading(reader));
		ViewPager pager = (ViewPager) reader.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(reader.getString(R.string.fa_ti), pager.getAdapter().getPageTitle(0));
		assertEquals(reader.getString(R.string.ar_ti), pager.getAdapter().getPageTitle(1));
		TextView persian = (TextView) pager.getChildAt(1).findViewById(R.id.content_text);
		TextView arabic = (TextView) pager.getChildAt(2).findViewById(R.id.content_text);
		assertTrue(persian.getText().toString().startsWith("سخن 5 "));
		assertTrue(arabic.getText().toString().startsWith("الحكمة 5 "));
		assertFalse(persian.getText().toString().contains("**"));

		Contents kgh = read(R.id.button8, KGharib.class, 0);
		pager = (ViewPager) kgh.findViewById(R.id.pager);
		// A KGharib entry has a single page, titled with the start string, unlike the two tabs
		// above.
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(kgh.getString(R.string.start), pager.getAdapter().getPageTitle(0));
		assertTrue(((TextView) kgh.findViewById(R.id.content_text)).getText().toString().contains("الأزل"));
	}

	@Test
	public void forwardOpensTheNextTitleAndWraps() {
		Contents reader = read(R.id.button2, Names.class, 3);
		String[] titles = reader.getResources().getStringArray(R.array.Nameha);
		// Position 3 is number 4; forward finishes this reader and opens number 5.
		reader.findViewById(R.id.forward).performClick();
		assertTrue(reader.isFinishing());
		Contents next = Screens.open(reader, Contents.class);
		assertEquals(String.format(reader.getString(R.string.name_nom), 5), heading(next));
		// Forward from number 5 leads back to titles[0], which the test takes as the wrap past the
		// last title.
		next.findViewById(R.id.forward).performClick();
		Intent wrapped = shadowOf(next).getNextStartedActivity();
		assertEquals(titles[0], wrapped.getStringExtra("NAME"));
	}

	@Test
	public void theFavouriteCheckboxAddsAndRemoves() {
		Contents reader = read(R.id.button1, Khotbehs.class, 2);
		String title = reader.getResources().getStringArray(R.array.Khotbeha)[2];
		// The checkbox starts unchecked because Robolectric gives each test fresh app data, so no
		// entry exists for this title yet.
		CheckBox fav = (CheckBox) reader.findViewById(R.id.selected);
		assertFalse(fav.isChecked());
		fav.performClick();
		assertTrue(fav.isChecked());
		assertEquals(reader.getString(R.string.selfin), ShadowToast.getTextOfLatestToast());
		SelectingFavDB db = new SelectingFavDB(reader).open();
		// The stored entry is the title followed by "OMIDKHOT" and the row position, here 2, not
		// the shown number 3.
		assertEquals(title + "OMIDKHOT 2", db.getData()[0]);
		fav.performClick();
		assertFalse(fav.isChecked());
		assertEquals(reader.getString(R.string.selfout), ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.getData().length);
		db.close();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theScrollPositionSavedOnStopIsRestored() {
		// The test runs in native graphics mode and sets "fntsize" before the reader is built, so
		// the text is laid out at that size and can be scrolled to 120.
		Screens.prefs().edit().putString("fntsize", "90").commit();
		Khotbehs list = Screens.fromMenu(R.id.button1, Khotbehs.class);
		shadowOf(list.getListView()).performItemClick(0);
		Intent open = shadowOf(list).getNextStartedActivity();
		// Built straight from the captured intent, so the same intent can open the second reader
		// below.
		ActivityController<Contents> first = Robolectric.buildActivity(Contents.class, open).setup();
		ScrollView scroll = (ScrollView) first.get().findViewById(R.id.scrollView1);
		scroll.scrollTo(0, 120);
		// The first reader is paused and stopped; the second reader, opened with the same intent,
		// must come back to offset 120.
		first.pause().stop();
		Contents again = Robolectric.buildActivity(Contents.class, open).setup().get();
		// The looper is idled before the check, so anything the reader posts to restore the offset
		// has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(120, ((ScrollView) again.findViewById(R.id.scrollView1)).getScrollY());
	}

	@Test
	public void theMenusCopyShareAndSendTheText() {
		Contents reader = read(R.id.button1, Khotbehs.class, 0);
		String text = ((TextView) reader.findViewById(R.id.content_text)).getText().toString();
		// A fragment pager adapter tags its pages "android:switcher:" plus the pager id plus the
		// position, so this finds the first page, which handles the options menu.
		MyFragment page = (MyFragment) reader.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		// item1 copies the shown text to the clipboard, item3 shares it, item5 opens the
		// favourites and item6 the settings.
		page.onOptionsItemSelected(Screens.menuItem(reader, R.menu.menu_contarfa, R.id.item1));
		ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		page.onOptionsItemSelected(Screens.menuItem(reader, R.menu.menu_contarfa, R.id.item3));
		assertEquals(text, shadowOf(reader).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		page.onOptionsItemSelected(Screens.menuItem(reader, R.menu.menu_contarfa, R.id.item5));
		assertEquals(Selecteds.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
		page.onOptionsItemSelected(Screens.menuItem(reader, R.menu.menu_contarfa, R.id.item6));
		assertEquals(Preferences.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
		// button1 of the reader starts an SMS whose body begins with the shown text and may carry
		// more after it.
		reader.findViewById(R.id.button1).performClick();
		Intent sms = shadowOf(reader).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").startsWith(text));
	}
}
