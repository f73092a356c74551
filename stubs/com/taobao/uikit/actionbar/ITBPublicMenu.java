// Stand-in for the uikit ITBPublicMenu: an activity that has an action bar public menu.
package com.taobao.uikit.actionbar;

public interface ITBPublicMenu {
    TBPublicMenu getPublicMenu();
}
