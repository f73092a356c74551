// Stand-in for the message chat kit's chat picture gallery component: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.component.gallery;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class ComponentGallery extends UnmountedKitComponent {
    public ComponentGallery() {
        super("component.message.gallery");
    }
}
