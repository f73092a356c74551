// Stand-in for the message kit's Weex card container (zhouyi): builds a card's Weex page on the Weex stand-in, in a frame of the card's size, and tells the
// callback when the page's view is created or the page fails.
package com.taobao.message.zhouyi.container.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.message.zhouyi.container.model.ZyDomainModel;
import com.taobao.message.zhouyi.container.model.ZyModel;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;
import com.taobao.message.zhouyi.databinding.view.layout.WeexModel;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class ZyWeexViewManager {

    public static View createZyWeexView(final ZyWeexParams params) {
        final FrameLayout frame = new FrameLayout(params.context);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                params.width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : params.width,
                params.height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height);
        WXSDKInstance instance = new WXSDKInstance(params.context);
        final WeexModel weexModel = new WeexModel(instance, params.wxURL);
        final ZyDomainModel domainModel = new ZyDomainModel(new ZyModel(weexModel));
        instance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance sdkInstance, View view) {
                frame.addView(view, layoutParams);
                tell(LifecycleEvent.Action.WEEX_VIEW_CREATED, null, null);
            }

            @Override
            public void onRenderSuccess(WXSDKInstance sdkInstance, int width, int height) {
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance sdkInstance, int width, int height) {
                tell(LifecycleEvent.Action.WEEX_REFRESH_SUCCESS, null, null);
            }

            @Override
            public void onException(WXSDKInstance sdkInstance, String errCode, String msg) {
                tell(LifecycleEvent.Action.WEEX_EXCEPTION, msg, errCode);
            }

            private void tell(LifecycleEvent.Action action, String msg, String errCode) {
                if (params.zyCallBack == null) {
                    return;
                }
                LifecycleEvent event = new LifecycleEvent(action);
                event.lifecycleModel = weexModel;
                event.weexMsg = msg;
                event.weexErrCode = errCode;
                params.zyCallBack.lifecycleCallBack(event, domainModel);
            }
        });
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", params.wxURL);
        instance.a(params.wxURL, params.wxURL, options, params.wxData == null ? "" : params.wxData,
                WXRenderStrategy.APPEND_ASYNC);
        return frame;
    }
}
