package app.support;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.taobao.tao.Globals;

/**
 * The device's state as the detail page uses it.
 */
public class DeviceInfo2 {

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
