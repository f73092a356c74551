package com.taobao.message.x.decoration.background;

import com.taobao.message.chat.component.chat.ChatBizFeature;

/**
 * The chat's decoration feature for a group's background. The decoration resources it would show are not in the tree, so it leaves the chat as it is. Registered by DecorationExportCRegister, which nothing calls; its extension name is ours.
 */
public class GroupBackgroundFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.decoration.groupBackground";

    @Override
    public String getName() {
        return NAME;
    }
}
