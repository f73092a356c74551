// Stand-in for the message chat kit's text message view: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.message.text;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class TextMessageView extends UnmountedKitComponent {
    public TextMessageView() {
        super("component.message.flowItem.text");
    }
}
