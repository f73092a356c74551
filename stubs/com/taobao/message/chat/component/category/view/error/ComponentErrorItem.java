// Stand-in for the message chat kit's error row of the category list: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.component.category.view.error;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class ComponentErrorItem extends UnmountedKitComponent {
    public ComponentErrorItem() {
        super("component.message.category.error");
    }
}
