/*
 * Listens for navigation tab changes and reports each known tab to SceneManager.enterPage as a
 * page name with the current time, so a tab switch can trigger a scene change.
 */
package com.taobao.android.hresource;

import com.taobao.tao.navigation.TabChangeListener;

class SceneManager$1 implements TabChangeListener {
    SceneManager sceneManager;

    @Override
    public void onTabChanged(int itemId, String text) {
        // Only item ids 0 to 4 are mapped, and any other id is ignored; the class-name strings
        // must match keys in the page-to-scene map for enterPage to switch scenes.
        switch (itemId) {
            case 0:
                sceneManager.enterPage("com.taobao.tao.homepage.HomepageFragment", System.currentTimeMillis());
                break;
            case 1:
                sceneManager.enterPage("com.taobao.wetao.home.WeTaoTNodeMainFragment", System.currentTimeMillis());
                break;
            case 2:
                sceneManager.enterPage("com.taobao.message.category.MsgCenterCategoryFragment", System.currentTimeMillis());
                break;
            case 3:
                sceneManager.enterPage("com.taobao.android.trade.cart.CartFragment", System.currentTimeMillis());
                break;
            case 4:
                sceneManager.enterPage("com.taobao.tao.mytaobao.MyTaoBaoActivity", System.currentTimeMillis());
                break;
        }
    }
}
