// Stand-in for the navigation SDK's tab bar listener: told the item id and text of the tab chosen.
package com.taobao.tao.navigation;

public interface TabChangeListener {

    void onTabChanged(int itemId, String text);
}
