// Stand-in for the message chat kit's quote item of the message long-press menu: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.component.quoteinput;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class TextQuoteMenuPlugin extends UnmountedKitComponent {
    public TextQuoteMenuPlugin() {
        super("component.message.menuitem.textquote");
    }
}
