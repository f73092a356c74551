// Stand-in for the message UI kit's page opener (registered in GlobalContainer when the UI kit is set up): opens a page through Nav from the top activity.
package com.taobao.message.uikit.other;

import android.content.Context;

import com.taobao.android.nav.Nav;
import com.taobao.message.kit.util.Env;
import com.taobao.message.ui.launcher.init.MessageUIInitManager;
import com.taobao.message.ui.launcher.init.UIConfig;

public class PageHandler {

    public boolean open(PageInfo info, String from) {
        if (info == null || info.uri == null) {
            return false;
        }
        UIConfig config = MessageUIInitManager.getInstance().getConfig();
        Context context = config == null || config.currentActivityProvider == null ? null
                : config.currentActivityProvider.getCurrentActivity();
        Nav nav = Nav.from(context == null ? Env.getApplication() : context);
        if (info.extras != null) {
            nav.withExtras(info.extras);
        }
        return nav.toUri(info.uri);
    }
}
