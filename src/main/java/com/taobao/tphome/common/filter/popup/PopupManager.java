package com.taobao.tphome.common.filter.popup;

import java.lang.ref.WeakReference;

/**
 * Keeps one filter popup open at a time, by tag. Popups are held weakly: a shown popup stays
 * reachable through its view in the window, and a closed one does not keep its page alive.
 */
public class PopupManager {
    private static final PopupManager INSTANCE = new PopupManager();

    private WeakReference<FilterPopup> currentPopup;
    private String currentTag;

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the popup under its tag. The same tag again while its popup is open closes it; another
     * tag's open popup is closed first and the new one shown once it has gone.
     */
    public void show(String tag, FilterPopup popup) {
        FilterPopup current = current();
        boolean sameTag = tag.equals(currentTag);
        currentPopup = new WeakReference<>(popup);
        currentTag = tag;
        if (current != null && current.isShow()) {
            current.dismiss();
            if (sameTag) {
                currentPopup = null;
                currentTag = null;
                return;
            }
            popup.showDelayed(160);
        } else {
            // A popup still waiting for its delayed show is cancelled, so only this one shows.
            if (current != null) {
                current.dismiss();
            }
            popup.show();
        }
    }

    public void dismiss() {
        FilterPopup current = current();
        if (current != null) {
            current.dismiss();
        }
        currentPopup = null;
        currentTag = null;
    }

    private FilterPopup current() {
        return currentPopup == null ? null : currentPopup.get();
    }
}
