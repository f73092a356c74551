package com.taobao.tphome.common.filter.popup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one filter popup open at a time, by tag. Popups are held weakly: a shown popup stays
 * reachable through its view in the window, and a closed one does not keep its page alive.
 */
public class PopupManager {
    private static final PopupManager INSTANCE = new PopupManager();

    private final Map<String, WeakReference<FilterPopup>> popups = new HashMap<>();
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
        popups.clear();
        popups.put(tag, new WeakReference<>(popup));
        currentTag = tag;
        if (current != null && current.isShow()) {
            current.dismiss();
            if (sameTag) {
                popups.clear();
                currentTag = null;
                return;
            }
            popup.showDelayed(160);
        } else {
            popup.show();
        }
    }

    public void dismiss() {
        FilterPopup current = current();
        if (current != null) {
            current.dismiss();
        }
        popups.clear();
        currentTag = null;
    }

    private FilterPopup current() {
        WeakReference<FilterPopup> ref = currentTag == null ? null : popups.get(currentTag);
        return ref == null ? null : ref.get();
    }
}
