// Stand-in for the message chat kit's DinamicX conversation row of the category list: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.component.category.view.conversation;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class DXConversationComponentItem extends UnmountedKitComponent {
    public DXConversationComponentItem() {
        super("component.message.category.conversation2");
    }
}
