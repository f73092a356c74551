// Stand-in for the message chat kit's conversation category list component: registered by name by MessageChatExportCRegister; this app's chat mounts none (UnmountedKitComponent).
package com.taobao.message.chat.component.category;

import com.taobao.message.chat.precompile.UnmountedKitComponent;

public class ComponentCategoryList extends UnmountedKitComponent {
    public ComponentCategoryList() {
        super("component.message.category.list");
    }
}
