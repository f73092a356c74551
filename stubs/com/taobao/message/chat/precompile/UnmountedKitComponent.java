// Stand-in base for the message chat kit's components, layers, message views and menu plugins that MessageChatExportCRegister registers by name and this app's chat mounts none of: a component with no view. The layer manager leaves it out (it is no layer) and the message flow draws its own bubble in place of it (it is no message view).
package com.taobao.message.chat.precompile;

import android.view.View;

import com.taobao.message.container.common.component.AbsComponent;

public class UnmountedKitComponent extends AbsComponent<Object> {
    private final String mName;

    protected UnmountedKitComponent(String name) {
        mName = name;
    }

    @Override
    public View getUIView() {
        return null;
    }

    @Override
    public String getName() {
        return mName;
    }
}
