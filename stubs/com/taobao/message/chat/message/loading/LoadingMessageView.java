// Stand-in for the message chat kit's loading row of the message flow: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.message.loading;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class LoadingMessageView extends UnmountedKitComponent {
    public LoadingMessageView() {
        super("component.message.flowItem.loading");
    }
}
