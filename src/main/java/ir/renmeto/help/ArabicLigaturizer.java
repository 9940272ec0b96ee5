package ir.renmeto.help;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Turns Arabic letters into their joined presentation forms, handing the work to the platform's
 * ArabicShaping. Level 1 drops the vowel marks first.
 */
public class ArabicLigaturizer {

	public static void shape(char[] src, StringBuffer dest, int level) {
		String text = new String(src);
		if ((level & 1) != 0) {
			text = text.replaceAll("[\u064B-\u0652]", "");
		}
		try {
			dest.append(new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text));
		} catch (ArabicShapingException e) {
			// text that can't be shaped is shown as it came
			dest.append(text);
		}
	}
}
