/*
 * Registers the shared public action-bar menu with two entries, messages and then home. Both are
 * built with TBPublicMenuItem.Builder, collected in one list and passed together to
 * TBPublicMenu.init.
 */
package com.taobao.homeai.utils;

import com.taobao.homeai.R;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.uikit.actionbar.TBPublicMenu;
import com.taobao.uikit.actionbar.TBPublicMenuItem;

import java.util.ArrayList;

public class PublicMenuHelper {
    public static boolean menuInitialized;

    public static void initPublicMenu() {
        ArrayList<TBPublicMenuItem> items = new ArrayList<TBPublicMenuItem>();
        TBPublicMenuItem.Builder wangxinBuilder = new TBPublicMenuItem.Builder();
        wangxinBuilder.setTitle("\ua08d:消息")
        .setMessageMode(TBPublicMenuItem.MessageMode.NONE)
        .setUTControlName("wangxin")
        .setNavUrl("ihome://m.ihome.com/main?tab=message")
        .setId(R.id.public_menu_message);
        TBPublicMenuItem wangxinItem = wangxinBuilder.build();
        // A builder that returns null is left out, so the menu can end up with fewer than two
        // entries.
        if (wangxinItem != null) {
            items.add(wangxinItem);
        }

        TBPublicMenuItem.Builder homeBuilder = new TBPublicMenuItem.Builder();
        // The home entry's link comes from IHomeAppEnv at the time of the call, unlike the fixed
        // message link above.
        homeBuilder.setTitle("\ua01d:首页")
        .setMessageMode(TBPublicMenuItem.MessageMode.NONE)
        .setUTControlName("Home")
        .setNavUrl(IHomeAppEnv.getInstance().getHomepageUrl())
        .setId(R.id.public_menu_home);

        TBPublicMenuItem homeItem = homeBuilder.build();
        if (homeItem != null) {
            items.add(homeItem);
        }

        TBPublicMenu.init(items);

        items.clear();
    }

}
