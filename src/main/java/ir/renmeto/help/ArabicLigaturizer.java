package ir.renmeto.help;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Turns Arabic letters into their joined presentation forms, handing the work to the platform's
 * ArabicShaping. Level 1 also drops the vowel marks.
 */
public class ArabicLigaturizer {

	public static void shape(char[] src, StringBuffer dest, int level) {
		int options = ArabicShaping.LETTERS_SHAPE | ArabicShaping.LENGTH_GROW_SHRINK;
		if ((level & 1) != 0) {
			options |= ArabicShaping.TASHKEEL_RESIZE;
		}
		try {
			dest.append(new ArabicShaping(options).shape(new String(src)));
		} catch (ArabicShapingException e) {
			// text that can't be shaped is shown as it came
			dest.append(src);
		}
	}
}
