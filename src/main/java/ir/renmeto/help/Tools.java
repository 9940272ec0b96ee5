/*
 * Returns null for null input. While enable is true, it swaps a few characters and returns the
 * text that ArabicLigaturizer.shape writes; otherwise it returns the input unchanged.
 */
package ir.renmeto.help;

public class Tools {
	
	  public static String fa(String in) {
	    String ret = null;
	    if (null == in) ret = in;
	    else if (enable) {
	        in = in.replace('ی', '\u064a');
	        in = in.replace('؛', ';');
	        in = in.replace('،', ',');
	      StringBuffer out = new StringBuffer();
	      ArabicLigaturizer.shape(in.toCharArray(), out, 1);
	      ret = out.toString();
	  } else ret = in;
	  return ret;
	  
	  }

	  public static Boolean enable = true;
	  
}
