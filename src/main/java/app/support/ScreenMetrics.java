/*
 * Reads the default display's metrics once from the window service and exposes density and height
 * in pixels. getInstance hands out one lazily built shared instance, so the values reflect the
 * display at the time it was created. Both getters fall back to 0 when no metrics could be read.
 */
package app.support;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.IpChange;

public class ScreenMetrics {
    public volatile static transient IpChange $ipChange;
    /**
     * Stays null if the window service is unavailable; in that case both getters return 0.
     */
    private DisplayMetrics metrics = null;
    private static ScreenMetrics instance;

    public ScreenMetrics(Context context) {
        // The application context is used, so the cached instance keeps no reference to the
        // caller's own context.
        WindowManager win = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        if (win != null) {
            metrics = new DisplayMetrics();
            // With no default display, metrics stays a new DisplayMetrics that was never filled
            // in.
            if (win.getDefaultDisplay() != null) {
                win.getDefaultDisplay().getMetrics(metrics);
            }
        }
    }

    public static ScreenMetrics getInstance(Context context) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = ScreenMetrics.$ipChange;
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            return (ScreenMetrics) $ipChange
                    .ipc$dispatch("a.(Landroid/content/Context;)Ltb/dbx;",
                            new Object[]{context});
        }
        // Lazy creation checked inside a class lock. A null context leaves instance null and
        // returns null, and a later call with a context still creates the instance.
        if (instance == null) {
            synchronized (ScreenMetrics.class) {
                if (instance == null && context != null) {
                    instance = new ScreenMetrics(context);
                }
            }
        }
        return instance;
    }

    public float getDensity() {
        com.android.alibaba.ip.runtime.IpChange $ipChange = ScreenMetrics.$ipChange;
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            return ((Number) $ipChange
                    .ipc$dispatch("a.()F", new Object[]{this})).floatValue();
        }
        if (null != metrics)
            return metrics.density;
        return 0;
    }

    public int getScreenHeight() {
        com.android.alibaba.ip.runtime.IpChange $ipChange = ScreenMetrics.$ipChange;
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            return ((Number) $ipChange
                    .ipc$dispatch("b.()I", new Object[]{this})).intValue();
        }
        if (null != metrics)
            return metrics.heightPixels;
        return 0;
    }
}
