// Stand-in for the message chat kit's floating hold-to-talk component: this app mounts none, so it has no view.
package com.taobao.message.chat.component.audiofloat;

import android.view.View;

import com.taobao.message.container.common.component.AbsComponent;

public class AudioFloatOpenComponent extends AbsComponent<Object> {
    public static final String NAME = "component.message.chat.audioFloat";

    @Override
    public View getUIView() {
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
