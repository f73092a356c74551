// Stand-in for the message chat kit's merged-forward message list layer: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.component.mergeforward;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class MessageListLayer extends UnmountedKitComponent {
    public MessageListLayer() {
        super("layer.message.list.chat");
    }
}
