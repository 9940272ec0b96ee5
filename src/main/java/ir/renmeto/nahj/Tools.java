package ir.renmeto.nahj;

import ir.renmeto.help.ArabicLigaturizer;

public class Tools {
	public static Boolean enable = true;


	
	// Normalizes Persian punctuation and letters, then shapes the Arabic script for display.
	public static String fa(String x) {

String q= x;
		if (q != null && enable) {
	q = q.replace('\u06CC', '\u064A');
	q = q.replace('\u061B', ';');
	q = q.replace('\u060C', ',');
			StringBuffer buff = new StringBuffer();
			ArabicLigaturizer.shape(q.toCharArray(), buff, 1);
			q = buff.toString();
		}

		return q;
	}

	}
