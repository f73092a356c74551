// Stand-in for the message chat kit's revoke item of the message long-press menu: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.component.messageflow.menuitem.revoke;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class RevokeMenuPlugin extends UnmountedKitComponent {
    public RevokeMenuPlugin() {
        super("component.message.menuitem.revoke");
    }
}
