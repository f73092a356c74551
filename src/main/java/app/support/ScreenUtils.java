package app.support;

import com.taobao.android.community.common.AppHolder;

/**
 * The screen size helpers of DisplayUtils2, for the application's screen.
 */
public class ScreenUtils extends DisplayUtils2 {

    public static int getScreenWidth() {
        return getScreenWidth(AppHolder.getApplication());
    }

    public static int getScreenHeight() {
        return getScreenHeight(AppHolder.getApplication());
    }
}
