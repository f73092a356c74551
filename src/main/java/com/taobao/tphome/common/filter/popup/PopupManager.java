package com.taobao.tphome.common.filter.popup;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one filter popup open at a time, by tag.
 */
public class PopupManager {
    private static final PopupManager INSTANCE = new PopupManager();

    private final Map<String, FilterPopup> popups = new HashMap<>();
    private String currentTag;

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the popup under its tag. The same tag again while its popup is open closes it; another
     * tag's open popup is closed first and the new one shown once it has gone.
     */
    public void show(String tag, FilterPopup popup) {
        FilterPopup current = currentTag == null ? null : popups.get(currentTag);
        boolean sameTag = tag.equals(currentTag);
        popups.put(tag, popup);
        currentTag = tag;
        if (current != null && current.isShow()) {
            current.dismiss();
            if (sameTag) {
                currentTag = null;
                return;
            }
            popup.showDelayed(160);
        } else {
            popup.show();
        }
    }

    public void dismiss() {
        FilterPopup current = currentTag == null ? null : popups.get(currentTag);
        if (current != null) {
            current.dismiss();
        }
        currentTag = null;
    }
}
