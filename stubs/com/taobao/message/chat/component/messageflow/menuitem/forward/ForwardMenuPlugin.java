// Stand-in for the message chat kit's forward item of the message long-press menu: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.component.messageflow.menuitem.forward;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class ForwardMenuPlugin extends UnmountedKitComponent {
    public ForwardMenuPlugin() {
        super("component.message.menuitem.forward");
    }
}
