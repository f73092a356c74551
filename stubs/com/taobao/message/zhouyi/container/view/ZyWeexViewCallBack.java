// Stand-in for the message kit's Weex card container (zhouyi): told of a card page's lifecycle.
package com.taobao.message.zhouyi.container.view;

import com.taobao.message.zhouyi.container.model.ZyDomainModel;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;

public interface ZyWeexViewCallBack {
    void lifecycleCallBack(LifecycleEvent event, ZyDomainModel zyDomainModel);
}
