// Stand-in for the message chat kit's send-time item of the message long-press menu: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.component.messageflow.menuitem.time;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class TimeMenuPlugin extends UnmountedKitComponent {
    public TimeMenuPlugin() {
        super("component.message.menuitem.time");
    }
}
