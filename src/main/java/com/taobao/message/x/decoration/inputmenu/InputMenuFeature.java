package com.taobao.message.x.decoration.inputmenu;

import com.taobao.message.chat.component.chat.ChatBizFeature;

/**
 * The chat's decoration feature for the input's menu. Its menu resources are not in the tree, so it adds nothing. Registered by DecorationExportCRegister, which nothing calls; its extension name is ours.
 */
public class InputMenuFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.decoration.inputMenu";

    @Override
    public String getName() {
        return NAME;
    }
}
