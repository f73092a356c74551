// Stand-in for the message chat kit's system tip message view: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.message.system;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class SystemMessageView extends UnmountedKitComponent {
    public SystemMessageView() {
        super("component.message.flowItem.system");
    }
}
