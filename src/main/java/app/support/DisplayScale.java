package app.support;

import android.content.res.Resources;

/**
 * The screen's scale (its density), which the detail dimensions multiply.
 */
public class DisplayScale {
    public static final float scale = Resources.getSystem().getDisplayMetrics().density;
}
