// Stand-in for the message chat kit's view for message types it does not know: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.message.degrade;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class DegradeMessageView extends UnmountedKitComponent {
    public DegradeMessageView() {
        super("component.message.flowItem.degrade");
    }
}
