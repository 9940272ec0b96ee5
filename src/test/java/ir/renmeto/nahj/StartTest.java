/*
 * Robolectric tests of the main menu reached through Screens.mainMenu(): one checks that all nine
 * buttons exist and prints their labels, the other clicks each button in turn and expects it to
 * start a matching screen.
 */
package ir.renmeto.nahj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensTheMainMenu() {
		MainMenu menu = Screens.mainMenu();
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
				R.id.button6, R.id.button7, R.id.button8, R.id.button9 };
		System.out.println("Main menu:");
		for (int id : buttons) {
			Button b = (Button) menu.findViewById(id);
			assertNotNull(b);
			System.out.println("  [" + b.getText() + "]");
		}
		// Only button8's label is compared, against the but8_str string resource.
		assertEquals(menu.getString(R.string.but8_str), ((Button) menu.findViewById(R.id.button8)).getText().toString());
	}

	@Test
	public void eachMenuButtonStartsItsScreen() {
		// Each row pairs a button id with the activity class its click should start.
		Object[][] routes = { { R.id.button1, Khotbehs.class }, { R.id.button2, Names.class },
				{ R.id.button3, Hekmats.class }, { R.id.button4, Search.class },
				{ R.id.button5, Selecteds.class }, { R.id.button6, LastReaded.class },
				{ R.id.button7, KetabInfo.class }, { R.id.button8, KGharib.class },
				{ R.id.button9, Help.class } };
		MainMenu menu = Screens.mainMenu();
		for (Object[] route : routes) {
			menu.findViewById((Integer) route[0]).performClick();
			// The unchecked cast turns the stored class back into an Activity type for
			// Screens.open, which runs after each click and before the next one.
			Screens.open(menu, (Class<? extends android.app.Activity>) route[1]);
		}
	}
}
