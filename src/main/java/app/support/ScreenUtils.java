package app.support;

import com.taobao.android.community.common.AppHolder;

/**
 * The screen size helpers of DisplayUtils2, for the application's screen.
 */
public class ScreenUtils extends DisplayUtils2 {

    /** The status bar's height, 0 when the system names none. */
    public static int getStatusBarHeight(android.content.Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth() {
        return getScreenWidth(AppHolder.getApplication());
    }

    public static int getScreenHeight() {
        return getScreenHeight(AppHolder.getApplication());
    }
}
