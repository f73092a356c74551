// Stand-in for the message UI's init manager: keeps the UI config the app injects.
package com.taobao.message.ui.launcher.init;

public class MessageUIInitManager {
    private static final MessageUIInitManager INSTANCE = new MessageUIInitManager();
    private UIConfig config;

    public static MessageUIInitManager getInstance() {
        return INSTANCE;
    }

    public void injectDependency(UIConfig config) {
        this.config = config;
    }

    public UIConfig getConfig() {
        return config;
    }
}
