package ir.renmeto.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	static boolean shaped(String s) {
		for (char c : s.toCharArray()) {
			if (c != ' ' && (c < '\uFB50' || c > '\uFEFF')) return false;
		}
		return true;
	}

	@Test
	public void farsiTextIsShapedIntoPresentationForms() {
		String out = Tools.fa("سلام بر شما");
		assertTrue(out, shaped(out));
		// the lam and alef join into one ligature
		assertEquals("\uFEE3\uFEFC", Tools.fa("ملا"));
		// the Persian yeh is swapped for the Arabic one, and the vowel marks go
		assertEquals(Tools.fa("\u064A"), Tools.fa("\u06CC"));
		assertEquals(Tools.fa("با"), Tools.fa("بَا"));
		assertEquals(";,", Tools.fa("؛،"));
		// peh, tcheh, jeh, keheh and gaf take their own joined forms, and their neighbours join
		assertEquals("\uFEA3\uFB91\uFEE4\uFE96", Tools.fa("حکمت"));
		assertEquals("\uFB7C\uFB95\uFEEE\uFEE7\uFEEA", Tools.fa("چگونه"));
		assertEquals("\uFB58\uFEAA\uFEAD", Tools.fa("پدر"));
		assertEquals("\uFB8A\uFE8D\uFEDF\uFEEA", Tools.fa("ژاله"));
		// a lam-alef ligature after a Persian letter keeps the letters after it in place
		assertEquals("\uFB94\uFEFC\uFE8F", Tools.fa("گلاب"));
		// shaped a second time, the text comes back unchanged
		assertEquals("\uFB90\uFEEA", Tools.fa(Tools.fa("که")));
		assertEquals(Tools.fa("چگونه گلاب"), Tools.fa(Tools.fa("چگونه گلاب")));
		assertEquals(out, ir.renmeto.nahj.Tools.fa("سلام بر شما"));
	}

	@Test
	public void nullAndDisabledInputAreLeftAlone() {
		assertNull(Tools.fa(null));
		assertNull(ir.renmeto.nahj.Tools.fa(null));
		Tools.enable = false;
		ir.renmeto.nahj.Tools.enable = false;
		try {
			assertEquals("سلام", Tools.fa("سلام"));
			assertEquals("سلام", ir.renmeto.nahj.Tools.fa("سلام"));
		} finally {
			Tools.enable = true;
			ir.renmeto.nahj.Tools.enable = true;
		}
	}
}
