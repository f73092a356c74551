/*
 * Returns a monospace typeface, creating the serif-monospace family when the platform's MONOSPACE
 * constant is just the default, sans-serif or serif face.
 */
package app.support;

import android.graphics.Typeface;

public class TypefaceUtils {
	public static Typeface getMonospaceTypeface() {

		if (Typeface.MONOSPACE == Typeface.DEFAULT
		|| Typeface.MONOSPACE == Typeface.SANS_SERIF
		|| Typeface.MONOSPACE == Typeface.SERIF) {
			return Typeface.create("serif-monospace", Typeface.NORMAL);
		}
		else {
			return Typeface.MONOSPACE;
		}
	}
}
