/*
 * Receives state changes, show and hide notices, and tracking events with a string map.
 */
package app.support;

import java.util.HashMap;

public interface VideoEventCallback {
    void onStateChanged(String str, boolean enabled);

    void onHide();

    void onShow();

    void trackEvent(String str, HashMap<String, String> map, String category, String label, boolean flag);
}
