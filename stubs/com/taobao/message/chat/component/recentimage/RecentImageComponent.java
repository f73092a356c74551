// Stand-in for the message chat kit's recent-image tip component: this app mounts none, so it has no view.
package com.taobao.message.chat.component.recentimage;

import android.view.View;

import com.taobao.message.container.common.component.AbsComponent;

public class RecentImageComponent extends AbsComponent<Object> {
    public static final String NAME = "component.message.chat.recentImage";

    @Override
    public View getUIView() {
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
