package com.taobao.message.x.decoration.command;

import com.taobao.message.chat.component.chat.ChatBizFeature;

/**
 * The chat's decoration feature for the command bar under the flow. Its commands are not in the tree, so it adds nothing. Registered by DecorationExportCRegister, which nothing calls; its extension name is ours.
 */
public class CommandBottomFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.decoration.commandBottom";

    @Override
    public String getName() {
        return NAME;
    }
}
