// Stand-in for the message kit's Weex card container (zhouyi): what a card's owner keeps to talk to the card.
package com.taobao.message.zhouyi.container.model;

public class ZyDomainModel {
    private final ZyModel zyModel;

    public ZyDomainModel(ZyModel zyModel) {
        this.zyModel = zyModel;
    }

    public ZyModel getZyModel() {
        return zyModel;
    }
}
