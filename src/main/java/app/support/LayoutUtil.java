package app.support;

import android.content.Context;

import com.taobao.homeai.foundation.utils.LtNetWorkUtils;

/**
 * The cart bar's screen facts: a screen at least 360dp wide counts as large (room for postage beside
 * the total), and whether the network is up (a quantity can't be changed offline).
 */
public class LayoutUtil {

    public static boolean isLargeScreen(Context context) {
        return context != null && context.getResources().getConfiguration().screenWidthDp >= 360;
    }

    public static boolean isConnected(Context context) {
        return LtNetWorkUtils.isNetworkConnected(context);
    }
}
