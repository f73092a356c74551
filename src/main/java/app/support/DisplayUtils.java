package app.support;

/**
 * Screen sizes of the detail page.
 */
public class DisplayUtils {

    public static int screenHeight = android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;

    public static int dpToPx(int dp) {
        return com.taobao.homeai.foundation.utils.DisplayUtils.dp2px(dp);
    }
}
