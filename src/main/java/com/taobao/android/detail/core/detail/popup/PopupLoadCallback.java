package com.taobao.android.detail.core.detail.popup;

/**
 * Told when a popup's content has loaded, or failed to (with what there is, maybe null).
 */
public interface PopupLoadCallback {

    void onLoaded(PopupComponent component);

    void onFailed(PopupComponent component);
}
