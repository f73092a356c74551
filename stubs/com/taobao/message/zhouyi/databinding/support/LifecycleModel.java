// Stand-in for the message kit's Weex card container (zhouyi): a model that lives as long as its card.
package com.taobao.message.zhouyi.databinding.support;

public class LifecycleModel {
    public void onDestroy() {
    }
}
