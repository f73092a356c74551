package com.taobao.message.x.decoration.resource.goods;

import com.taobao.message.chat.component.chat.ChatBizFeature;

/**
 * The chat's decoration feature that allocates goods resources to the page. The resource service is not in the tree, so it allocates nothing. Registered by DecorationExportCRegister, which nothing calls; its extension name is ours.
 */
public class ResourceAllocationGoodsFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.decoration.resourceAllocationGoods";

    @Override
    public String getName() {
        return NAME;
    }
}
