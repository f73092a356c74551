// Stand-in for the message kit's Weex card container (zhouyi): a card's models; events go to its Weex page as global events.
package com.taobao.message.zhouyi.container.model;

import com.taobao.message.zhouyi.databinding.view.layout.WeexModel;

import java.util.Map;

public class ZyModel {
    public final WeexModel zyWeexModel;

    public ZyModel(WeexModel zyWeexModel) {
        this.zyWeexModel = zyWeexModel;
    }

    public void sendWeexEvent(String eventName, Map<String, Object> params) {
        zyWeexModel.instance.a(eventName, params);
    }
}
