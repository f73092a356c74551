package com.alibaba.triver.kit.api.widget.action;

import android.view.View;

/** Stand-in for the Triver kit API's title bar menu action: the menu kinds and the members its implementations override. */
public interface IMenuAction {

    enum MENU_TYPE {
        ABOUT,
        AUTHORIZE_SETTING,
        COMMENT,
        COMPLAINTS,
        CUSTOM,
        DEBUG,
        HOME,
        SHARE
    }

    void addMenuItem(MENU_TYPE type);

    /** Takes the item off the menu again. */
    void showMenuItem(MENU_TYPE type);

    void showMenu();

    void dismissMenu();

    void setCloseListener(View.OnClickListener listener);

    void onResume();

    void onDestroy();

    void onDetach();
}
