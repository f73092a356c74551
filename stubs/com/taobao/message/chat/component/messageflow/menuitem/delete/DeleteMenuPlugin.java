// Stand-in for the message chat kit's delete item of the message long-press menu: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.component.messageflow.menuitem.delete;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class DeleteMenuPlugin extends UnmountedKitComponent {
    public DeleteMenuPlugin() {
        super("component.message.menuitem.delete");
    }
}
