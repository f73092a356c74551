/*
 * Forwards tagged log messages to the page adapter held in AdapterRegistry. Any call whose tag or
 * message is null or empty is dropped, and nothing happens while no adapter is registered. Each
 * level calls a different adapter method, so which method receives a message depends only on the
 * level used.
 */
package app.support;

import android.text.TextUtils;

public class DetailLogger {

    public static void logDebug(String tag, String message) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return;
        }
        if (AdapterRegistry.getPageAdapter() != null) {
            AdapterRegistry.getPageAdapter().logDebug(tag, message);
        }
    }

    public static void logInfo(String tag, String message) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return;
        }
        if (AdapterRegistry.getPageAdapter() != null) {
            AdapterRegistry.getPageAdapter().recordClick(tag, message);
        }
    }

    public static void logWarn(String tag, String message) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return;
        }
        if (AdapterRegistry.getPageAdapter() != null) {
            AdapterRegistry.getPageAdapter().recordError(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return;
        }
        if (AdapterRegistry.getPageAdapter() != null) {
            AdapterRegistry.getPageAdapter().recordExposure(tag, message);
        }
    }

    public static boolean isDebuggable() {
        // True when no page adapter is registered, otherwise whatever the adapter's isEnabled
        // reports; because of this, printThrowable prints stack traces by default before any
        // registration.
        return AdapterRegistry.getPageAdapter() == null || AdapterRegistry.getPageAdapter().isEnabled();
    }

    public static void printThrowable(Throwable throwable) {
        // A null throwable is ignored even when debugging is on.
        if (isDebuggable() && throwable != null) {
            throwable.printStackTrace();
        }
    }
}
