package com.taobao.android.detail.core.detail.popup;

import java.util.HashMap;

/**
 * Loads the content of one popup type: params carries "src_data" (the action that opened it) and
 * "src_extra".
 */
public interface PopupHandler {

    void loadContent(HashMap<String, Object> params, PopupLoadCallback callback);

    void onPopupDismissed();
}
