/*
 * Uses reflection to check each field of every nested R class whose name the packaged resources
 * know: the field must hold the same id the resources give. Fields the resources don't know, for
 * which getIdentifier returns 0, are skipped.
 */
package ir.renmeto.nahj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** The packaged resources keep the ids that the hand-kept R.java gives them. */
	@Test
	public void everyDefinedResourceHasItsRJavaId() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int defined = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				int id = res.getIdentifier(f.getName(), type.getSimpleName(), "ir.renmeto.nahj");
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), id);
					defined++;
				}
			}
		}
		// Requiring more than 100 matches keeps the test from passing when the lookup finds
		// nothing.
		assertTrue(defined > 100);
	}
}
