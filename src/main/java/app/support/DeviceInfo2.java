package app.support;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.taobao.tao.Globals;

/**
 * The device's state as the detail page uses it.
 */
public class DeviceInfo2 {
    /** The screen's density and a few sizes in pixels at it. */
    public static final float screen_density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
    public static final int SIZE_2 = (int) (2 * screen_density);
    public static final int SIZE_4 = (int) (4 * screen_density);
    public static final int SIZE_8 = (int) (8 * screen_density);
    public static final int SIZE_12 = (int) (12 * screen_density);
    public static final int SIZE_16 = (int) (16 * screen_density);
    public static final int SIZE_18 = (int) (18 * screen_density);
    public static final int SIZE_10 = (int) (10 * screen_density);
    public static final int SIZE_20 = (int) (20 * screen_density);
    public static final int SIZE_42 = (int) (42 * screen_density);
    public static final int screen_width = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;

    public static Context getContext() {
        return Globals.getApplication();
    }

    /** The app's resources. */
    public static android.content.res.Resources getResources() {
        return getContext().getResources();
    }

    /** The app's channel id that requests carry. */
    public static String getTtid() {
        return com.taobao.homeai.AppPackageInfo.getTtid();
    }

    /** A length in dp as pixels. */
    public static int toPx(int dp) {
        return (int) (dp * screen_density + 0.5f);
    }

    /** The device's id (its utdid). */
    public static String getDeviceId() {
        return com.ut.device.UTDevice.getUtdid(getContext());
    }

    public static String getAppKey() {
        return com.taobao.homeai.AppPackageInfo.getAppKey();
    }

    public static void showToast(String text) {
        ToastUtils.showToast(getContext(), text);
    }

    /** The signed-in user's session, as the detail kit reads it. */
    public static Session getSession() {
        return new Session();
    }

    public static class Session {
        public String getUid() {
            return com.taobao.login4android.api.Login.getUserId();
        }

        public String getSid() {
            return com.taobao.login4android.api.Login.getSid();
        }

        public boolean isLogin() {
            return com.taobao.login4android.api.Login.checkSessionValid();
        }
    }

    /**
     * Reads the text out to the user when an accessibility service (a screen reader) is on;
     * otherwise does nothing.
     */
    public static void report(String text) {
        Context context = Globals.getApplication();
        if (context == null) {
            return;
        }
        AccessibilityManager manager =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null || !manager.isEnabled()) {
            return;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.getText().add(text);
        manager.sendAccessibilityEvent(event);
    }
}
