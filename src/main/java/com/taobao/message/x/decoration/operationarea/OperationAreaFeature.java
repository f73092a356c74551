package com.taobao.message.x.decoration.operationarea;

import com.taobao.message.chat.component.chat.ChatBizFeature;

/**
 * The chat's decoration feature for the operation area (the frame, cell and native components). The area's resources are not in the tree, so it adds nothing. Registered by DecorationExportCRegister, which nothing calls; its extension name is ours.
 */
public class OperationAreaFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.decoration.operationArea";

    @Override
    public String getName() {
        return NAME;
    }
}
