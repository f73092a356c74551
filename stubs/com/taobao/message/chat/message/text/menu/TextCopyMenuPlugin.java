// Stand-in for the message chat kit's copy item of the message long-press menu: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.message.text.menu;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class TextCopyMenuPlugin extends UnmountedKitComponent {
    public TextCopyMenuPlugin() {
        super("component.message.menuitem.textcopy");
    }
}
