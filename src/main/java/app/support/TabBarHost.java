package app.support;

import android.graphics.Rect;

/**
 * A page hosting a tab bar, as the scanner inside a tab sees it.
 */
public interface TabBarHost {

    interface TabBarController {
        boolean isShowing();

        /** Where the tab bar is on the screen; null until it is laid out. */
        Rect getTabBarRect();
    }
}
