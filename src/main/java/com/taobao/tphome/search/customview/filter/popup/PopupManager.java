/*
 * Keeps at most one filter popup open at a time, keyed by tag, through a single shared instance.
 * show() closes the popup whose tag is tapped again while it shows. Otherwise it dismisses the
 * current popup and opens the new one 160 ms later.
 */
package com.taobao.tphome.search.customview.filter.popup;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PopupManager {
    private String currentTag;

    private Map<String, FilterPopup> popups = new HashMap<>();

    private PopupManager() {

    }

    public static class SingletonHolder {
        private static PopupManager instance = new PopupManager();

        public static PopupManager getInstance() {
            return instance;
        }
    }

    public static PopupManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void show(String tag, FilterPopup pop) {
        FilterPopup currentPop = null;
        if (!TextUtils.isEmpty(currentTag)) {
            if (popups.containsKey(currentTag)) {
                currentPop = popups.get(currentTag);
                // currentTag stays set after this toggle, so the next show with the same tag goes
                // through the delayed branch below.
                if (currentPop != null && currentPop.isShow() && tag.equals(currentTag)) {
                    currentPop.dismiss();
                    return;
                }
            }
            currentTag = null;
        }

        // currentPop is set whenever the previous tag is registered, even if that popup is already
        // closed; with no previous popup the new one opens at once.
        if (currentPop != null) {
            currentPop.dismiss();
            if (pop != null) {
                currentTag = tag;
                popups.put(tag, pop);
                pop.showDelayed(160);
            }
        } else {
            pop.show();
        }

        if (pop != null) {
            currentTag = tag;
            popups.put(tag, pop);
        }

    }

    public void dismiss() {
        if (!TextUtils.isEmpty(currentTag)) {
            if (popups.containsKey(currentTag)) {
                FilterPopup currentPop = popups.get(currentTag);
                currentPop.dismiss();
            }
            currentTag = null;
        }
    }

    /**
     * Forgets the current tag and all registered popups.
     */
    public void clear() {
        currentTag = null;
        popups.clear();
    }
}
