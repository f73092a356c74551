// Stand-in for the message chat kit's image message view: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.message.image;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class ImageMessageView extends UnmountedKitComponent {
    public ImageMessageView() {
        super("component.message.flowItem.image");
    }
}
