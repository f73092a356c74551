/*
 * Caches popup handlers by string key in a lazily created map. Empty keys and null handlers are
 * ignored, a repeated key replaces its entry, and clear drops the map entirely.
 */
package com.taobao.android.detail.core.detail.popup;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * popup缓存
 */
public class PopupRegistry {

    HashMap<String, PopupHandler> popups;

    public void register(String key, PopupHandler popup) {
        if (TextUtils.isEmpty(key) || popup == null) {
            return;
        }

        if (popups == null) {
            popups = new HashMap<>();
        }

        popups.put(key, popup);
    }

    public PopupHandler find(String popupType) {
        if (popups == null) {
            return null;
        }

        return popups.get(popupType);
    }

    public void clear() {
        if (popups != null) {
            popups.clear();
            popups = null;
        }
    }
}
