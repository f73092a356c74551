package com.taobao.message.x.decoration.resource;

import com.taobao.message.chat.component.chat.ChatBizFeature;

/**
 * The chat's decoration feature that allocates resources to the page. The resource service is not in the tree, so it allocates nothing. Registered by DecorationExportCRegister, which nothing calls; its extension name is ours.
 */
public class ResourceAllocationFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.decoration.resourceAllocation";

    @Override
    public String getName() {
        return NAME;
    }
}
