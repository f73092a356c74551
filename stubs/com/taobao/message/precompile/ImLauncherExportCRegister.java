// Stand-in for the message launcher's generated component registry: runs the chat module's register (its views, layers, menu plugins and features, with its export service), then puts the container's base layer and the exported page pieces (@ExportComponent) that chat pages name into the class pool.
package com.taobao.message.precompile;

import app.support.IHomeChatLayer;
import com.taobao.message.chat.component.messageflow.view.extend.official.advertising.OfficialAdCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.brand.OfficialBrandCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.single.OfficialSingleCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.official.textcard.OfficialTextCardMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationA2MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationB1MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationC1MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SepcificationH3MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.specification.SpecificationC2MessageView;
import com.taobao.message.chat.precompile.MessageChatExportCRegister;
import com.taobao.message.chat.precompile.MessageChatExportCService;
import com.taobao.message.container.common.layer.CommonLayer;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.container.ui.component.header.HeaderComponent;
import com.taobao.message.filetransfer.message.interfacex.IXFileTransferKit;
import com.taobao.message.filetransfer.precompile.FileTransferExportCService;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.xplugin.XFileTransferKitImpl;

public class ImLauncherExportCRegister {
    public static void register() {
        MessageChatExportCRegister.register();
        ClassPool.instance().addService(new MessageChatExportCService());
        MessageChatExportCRegister.preload();
        ClassPool.instance().put(CommonLayer.NAME, CommonLayer.class);
        ClassPool.instance().put(HeaderComponent.NAME, HeaderComponent.class);
        ClassPool.instance().put(IHomeChatLayer.NAME, IHomeChatLayer.class);
        ClassPool.instance().put(SepcificationA2MessageView.NAME, SepcificationA2MessageView.class);
        ClassPool.instance().put(SepcificationB1MessageView.NAME, SepcificationB1MessageView.class);
        ClassPool.instance().put(SepcificationH3MessageView.NAME, SepcificationH3MessageView.class);
        ClassPool.instance().put(SpecificationC2MessageView.NAME, SpecificationC2MessageView.class);
        ClassPool.instance().put(SepcificationC1MessageView.NAME, SepcificationC1MessageView.class);
        ClassPool.instance().put(OfficialTextCardMessageView.NAME, OfficialTextCardMessageView.class);
        ClassPool.instance().put(OfficialSingleCardMessageView.NAME, OfficialSingleCardMessageView.class);
        ClassPool.instance().put(OfficialBrandCardMessageView.NAME, OfficialBrandCardMessageView.class);
        ClassPool.instance().put(OfficialAdCardMessageView.NAME, OfficialAdCardMessageView.class);
        ClassPool.instance().addService(new FileTransferExportCService());
        GlobalContainer.getInstance().register(IXFileTransferKit.class, new XFileTransferKitImpl());
    }
}
