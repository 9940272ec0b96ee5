package ir.renmeto.nahj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupMenu;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Walks the app as a user would: from Splash, through the screens each one starts. */
class Screens {

	static <T extends Activity> T open(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static MainMenu mainMenu() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
		Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return open(splash, MainMenu.class);
	}

	static <T extends Activity> T fromMenu(int button, Class<T> screen) {
		MainMenu menu = mainMenu();
		menu.findViewById(button).performClick();
		return open(menu, screen);
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The text of one view in the row that the list shows at position. */
	static String row(ListView list, int position, int view) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(view)).getText().toString();
	}

	/** An item of an options menu, as the menu shows it. */
	static MenuItem menuItem(Activity screen, int menu, int item) {
		PopupMenu popup = new PopupMenu(screen, screen.getWindow().getDecorView());
		popup.inflate(menu);
		return popup.getMenu().findItem(item);
	}

	/** The first context item, as a long press on row position brings it. */
	static MenuItem contextItem(final int position) {
		return new RoboMenuItem(0) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, 0);
			}
		};
	}
}
