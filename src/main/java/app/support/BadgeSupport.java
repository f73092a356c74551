package app.support;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Whether the device's launcher shows badge counts on the app icon.
 */
public class BadgeSupport {

    public static boolean isSupported(Context context) {
        return ShortcutBadger.isBadgeCounterSupported(context);
    }
}
