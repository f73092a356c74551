package app.support;

import android.content.res.Resources;

/**
 * The screen's scale (its density), which the detail dimensions multiply.
 */
public class DisplayScale {
    public static final float scale = Resources.getSystem().getDisplayMetrics().density;

    /** The detail page's side margin (12 dp), DeviceInfo2.SIZE_12. */
    public static final int horizontalMargin = DeviceInfo2.SIZE_12;
}
