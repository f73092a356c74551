// Stand-in for the message chat kit's picture-history page layer: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.component.gallery;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class PictureHistoryLayer extends UnmountedKitComponent {
    public PictureHistoryLayer() {
        super("layer.message.picture.history");
    }
}
