// Stand-in for the WindVane hybrid web container SDK: screen unit helper.
package android.taobao.windvane.util;

import android.content.res.Resources;

public class c {

    /** dp to whole pixels at the screen's density. */
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
