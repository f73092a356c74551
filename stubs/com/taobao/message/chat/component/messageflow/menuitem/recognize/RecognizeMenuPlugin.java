// Stand-in for the message chat kit's recognize item of the message long-press menu: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.component.messageflow.menuitem.recognize;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class RecognizeMenuPlugin extends UnmountedKitComponent {
    public RecognizeMenuPlugin() {
        super("component.message.menuitem.recognize");
    }
}
