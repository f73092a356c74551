// Stand-in for the message chat kit's add-as-sticker item of the message long-press menu: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.message.image.menu;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class AddExpressionMenuPlugin extends UnmountedKitComponent {
    public AddExpressionMenuPlugin() {
        super("component.message.menuitem.addexpression");
    }
}
