// Stand-in for the message UI kit's widget manager: the customizer the app set (this app sets none).
package com.taobao.message.uikit.widget;

public class CommonWidgetManager {
    private static final CommonWidgetManager INSTANCE = new CommonWidgetManager();

    public static CommonWidgetManager getInstance() {
        return INSTANCE;
    }

    public ICommonWidgetCustomizer getCustomizer() {
        return null;
    }
}
