package ir.renmeto.help;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Turns Arabic letters into their joined presentation forms, handing the work to the platform's
 * ArabicShaping. Level 1 drops the vowel marks first. The platform knows only Presentation
 * Forms-B, so peh, tcheh, jeh, keheh and gaf are shaped as the Arabic letter that joins as they
 * do (beh, jeem, zain, kaf), then get their own form from Presentation Forms-A back.
 */
public class ArabicLigaturizer {

	// each Persian letter, the Arabic letter shaped in its place, the first form of that letter
	// and the first and last of the Persian letter's own (isolated, final, initial, medial in both)
	private static final char[][] PERSIAN = {
		{ '\u067E', '\u0628', '\uFE8F', '\uFB56', '\uFB59' },
		{ '\u0686', '\u062C', '\uFE9D', '\uFB7A', '\uFB7D' },
		{ '\u0698', '\u0632', '\uFEAF', '\uFB8A', '\uFB8B' },
		{ '\u06A9', '\u0643', '\uFED9', '\uFB8E', '\uFB91' },
		{ '\u06AF', '\u0643', '\uFED9', '\uFB92', '\uFB95' } };

	public static void shape(char[] src, StringBuffer dest, int level) {
		String text = new String(src);
		// forms from an earlier shaping go back to their letter, as the platform does for its own
		for (char[] letter : PERSIAN) {
			for (char form = letter[3]; form <= letter[4]; form++) {
				text = text.replace(form, letter[0]);
			}
		}
		if ((level & 1) != 0) {
			text = text.replaceAll("[\u064B-\u0652]", "");
		}
		String arabic = text;
		for (char[] letter : PERSIAN) {
			arabic = arabic.replace(letter[0], letter[1]);
		}
		String shaped;
		try {
			shaped = new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(arabic);
		} catch (ArabicShapingException e) {
			// text that can't be shaped is shown as it came
			dest.append(text);
			return;
		}
		// i walks the text beside the shaped letters: a lam-alef ligature stands for two
		for (int i = 0, j = 0; j < shaped.length(); j++) {
			char c = shaped.charAt(j);
			for (char[] letter : PERSIAN) {
				if (i < text.length() && text.charAt(i) == letter[0] && c >= letter[2]
						&& c < letter[2] + 4) {
					c = (char) (letter[3] + c - letter[2]);
				}
			}
			dest.append(c);
			i += c >= '\uFEF5' && c <= '\uFEFC' ? 2 : 1;
		}
	}
}
