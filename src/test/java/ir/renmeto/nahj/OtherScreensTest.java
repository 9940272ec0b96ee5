/*
 * Robolectric tests for the help screen, the book-info buttons and the home-screen widget. The
 * widget test follows one saying from the widget view into WidgetBig. It then uses SelectingFavDB
 * to check the favourite checkbox, and finally the button that finishes WidgetBig and starts
 * Splash.
 */
package ir.renmeto.nahj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import ir.renmeto.help.SelectingFavDB;
import ir.renmeto.help.WidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	@Test
	public void helpShowsEveryHelpText() {
		Help help = Screens.fromMenu(R.id.button9, Help.class);
		String text = ((TextView) help.findViewById(R.id.textViewhelp)).getText().toString();
		// Each line of help_texts must appear somewhere in the shown text; their order and
		// separators are not checked.
		for (String line : help.getResources().getStringArray(R.array.help_texts)) {
			assertTrue(text.contains(line));
		}
	}

	@Test
	public void aBookButtonOpensItsText() {
		KetabInfo books = Screens.fromMenu(R.id.button7, KetabInfo.class);
		books.findViewById(R.id.button3).performClick();
		KetabInfoCont book = Screens.open(books, KetabInfoCont.class);
		assertEquals("3", book.getIntent().getStringExtra("KET"));
		String text = ((TextView) book.findViewById(R.id.textView1)).getText().toString();
		// The shown text opens with a newline, then the string for the third button.
		assertTrue(text.startsWith("\n" + books.getString(R.string.but3_kistr)));
	}

	@Test
	public void theWidgetShowsASayingAndOpensWidgetBig() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// createWidget runs the provider's update, so R.id.update is filled before the view is
		// read.
		int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
		View widget = widgets.getViewFor(id);
		String saying = ((TextView) widget.findViewById(R.id.update)).getText().toString();
		assertTrue(saying.startsWith("سخن "));
		widget.findViewById(R.id.update).performClick();
		// Tapping the saying broadcasts an update request addressed to WidgetProvider itself.
		Intent again = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, again.getAction());
		assertEquals(WidgetProvider.class.getName(), again.getComponent().getClassName());

		widget.findViewById(R.id.imageView1).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(WidgetBig.class.getName(), open.getComponent().getClassName());
		WidgetBig big = Robolectric.buildActivity(WidgetBig.class, open).setup().get();
		assertEquals(saying, ((TextView) big.findViewById(R.id.update)).getText().toString());
		// The -1 is only a default; since the saying starts with nom plus one, nom is a zero-based
		// index into Hekmatha.
		int nom = open.getIntExtra("nom", -1);
		assertTrue(saying.startsWith("سخن " + (nom + 1) + " "));
		String title = app.getResources().getStringArray(R.array.Hekmatha)[nom];

		CheckBox fav = (CheckBox) big.findViewById(R.id.checkBox1);
		SelectingFavDB db = new SelectingFavDB(app).open();
		// Each click flips the stored state: the first adds the title and the second removes it.
		fav.performClick();
		assertTrue(db.isSelect(title));
		fav.performClick();
		assertFalse(db.isSelect(title));
		db.close();

		big.findViewById(R.id.imageView3).performClick();
		// A click on imageView3 both finishes WidgetBig and starts Splash.
		assertTrue(big.isFinishing());
		assertEquals(Splash.class.getName(), shadowOf(big).getNextStartedActivity().getComponent().getClassName());
	}
}
