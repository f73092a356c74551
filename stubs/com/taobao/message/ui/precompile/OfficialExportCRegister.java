// Stand-in for the official module's generated component registry: puts its exported layers and components
// (@ExportComponent) into the class pool.
package com.taobao.message.ui.precompile;

import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.official.OfficialFeedLayer;
import com.taobao.message.official.OfficialMultiChatLayer;
import com.taobao.message.official.component.OfficialTabHeaderComponent;
import com.taobao.message.official.component.menu.OfficialMenuComponent;

public class OfficialExportCRegister {
    public static void register() {
        ClassPool.instance().put(OfficialMultiChatLayer.NAME, OfficialMultiChatLayer.class);
        ClassPool.instance().put(OfficialTabHeaderComponent.NAME, OfficialTabHeaderComponent.class);
        ClassPool.instance().put(OfficialFeedLayer.NAME, OfficialFeedLayer.class);
        ClassPool.instance().put(OfficialMenuComponent.NAME, OfficialMenuComponent.class);
    }
}
