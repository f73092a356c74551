package com.taobao.message.official;

import com.taobao.message.chat.component.messageflow.convert.MessageViewConverter;
import com.taobao.message.chat.component.messageflow.preload.MessageResProcessorManager;
import com.taobao.message.container.annotation.annotaion.ModuleTag;
import com.taobao.message.official.platform.PlatformDataMergeProcessor;
import com.taobao.message.ui.precompile.OfficialExportCRegister;

@ModuleTag(name = "com.taobao.message.ui.precompile.Official")
public class OfficialModule {
    public static void injectDependencies() {
        OfficialExportCRegister.register();
        MessageViewConverter.addAdvConverter(new ReadLatestMessageConverter());

    }

    public static void preloadMessageRes(String identifier) {
        MessageResProcessorManager.getInstance().putProcessor(new PlatformDataMergeProcessor(identifier, "20423"), true);
    }

}
