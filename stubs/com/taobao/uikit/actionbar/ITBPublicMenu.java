// Stand-in for the uikit ITBPublicMenu: an activity that has an action bar public menu.
package com.taobao.uikit.actionbar;

import android.os.Bundle;

public interface ITBPublicMenu {
    TBPublicMenu getPublicMenu();

    /** Page data the public menu passes on with its items, or null. */
    Bundle pageUserInfo();
}
