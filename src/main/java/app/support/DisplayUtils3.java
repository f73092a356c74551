package app.support;

import android.content.Context;

import com.taobao.homeai.AppContext2;
import com.taobao.weex.WXSDKEngine;

/**
 * Screen helpers of the detail kit; the context they measure with is the application's.
 */
public class DisplayUtils3 {

    private static final DisplayUtils3 INSTANCE = new DisplayUtils3();

    /** A Weex page was asked for before the Weex engine had started. */
    private boolean pending;

    public static DisplayUtils3 getInstance() {
        return INSTANCE;
    }

    /** Whether the Weex engine that the detail page's Weex containers render with has started. */
    public boolean isReady() {
        return WXSDKEngine.isInitialized();
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public static Context getContext() {
        return AppContext2.getApplication();
    }
}
