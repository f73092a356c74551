// Stand-in for the message kit's Weex card container (zhouyi): a card's Weex page (on the Weex stand-in) and the bundle url it shows.
package com.taobao.message.zhouyi.databinding.view.layout;

import com.taobao.message.zhouyi.databinding.support.LifecycleModel;
import com.taobao.weex.WXSDKInstance;

import java.util.concurrent.atomic.AtomicReference;

public class WeexModel extends LifecycleModel {
    public final AtomicReference<String> weexBundleUrl = new AtomicReference<>();
    public final WXSDKInstance instance;

    public WeexModel(WXSDKInstance instance, String bundleUrl) {
        this.instance = instance;
        weexBundleUrl.set(bundleUrl);
    }

    @Override
    public void onDestroy() {
        instance.d();
    }
}
