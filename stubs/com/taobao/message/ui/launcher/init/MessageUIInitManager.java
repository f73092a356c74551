// Stand-in for the message UI's init manager: keeps the UI config the app injects and registers the UI kit's page opener.
package com.taobao.message.ui.launcher.init;

import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.uikit.other.PageHandler;

public class MessageUIInitManager {
    private static final MessageUIInitManager INSTANCE = new MessageUIInitManager();
    private UIConfig config;

    public static MessageUIInitManager getInstance() {
        return INSTANCE;
    }

    public void injectDependency(UIConfig config) {
        this.config = config;
        GlobalContainer.getInstance().register(PageHandler.class, new PageHandler());
    }

    public UIConfig getConfig() {
        return config;
    }
}
