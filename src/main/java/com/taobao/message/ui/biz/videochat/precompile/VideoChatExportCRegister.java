package com.taobao.message.ui.biz.videochat.precompile;

import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.ui.biz.videochat.VideoChatFeature;

/**
 * Registers the calls' chat feature with the extension registry (the feature is an @ExportExtension).
 */
public class VideoChatExportCRegister {
    public static void register() {
        ComponentExtensionManager.instance().addExtension(new VideoChatFeature());
    }
}
