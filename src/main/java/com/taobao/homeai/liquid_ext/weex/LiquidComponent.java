/*
 * Abstract Weex component that hosts a paged feed list inside a FrameLayout; subclasses supply the
 * namespace and msCodes and fill paramMap in processParam, which the constructors call.
 * initComponentHostView builds a FeedsController with those request params, auto load-more, a
 * network-only strategy and two cell interceptors. Both the first-page and next-page hooks add
 * isInline=true to the request. A response listener strips a leading "ihome_common_space" item,
 * and a delayed task turns off item animation and triggers the video plugin once. destroy
 * unregisters the comment plugin's receiver.
 */
package com.taobao.homeai.liquid_ext.weex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.plugin.HomeVideoPlugin;
import com.taobao.homeai.liquid_ext.feeds.FeedsController;
import com.taobao.homeai.liquid_ext.plugin.CommentOptPlugin;
import com.taobao.weex.l;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;

public abstract class LiquidComponent extends WXComponent<ViewGroup> {
    public HashMap<String, String> paramMap = new HashMap<>();
    private CommentOptPlugin commentStatePlugin;
    private HomeVideoPlugin homeVideoPlugin = new HomeVideoPlugin();
    private FeedsController liquidFeedView;

    public LiquidComponent(l instance, WXVContainer parent, int instanceId, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, basicComponentData);
        // processParam runs after this class's field initializers, so paramMap exists, but before
        // any subclass instance field initializers run.
        processParam(basicComponentData);
    }

    public LiquidComponent(l instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        processParam(basicComponentData);
    }

    @Override
    public ViewGroup initComponentHostView(@NonNull Context context) {
        // Created here rather than in the constructor, so destroy must null-check it in case the
        // host view was never built.
        commentStatePlugin = new CommentOptPlugin(context);
        FrameLayout rootLayout = new FrameLayout(context);
        liquidFeedView = new FeedsController.Builder(getNameSpace(), getMsCodes()).setRequestParams(paramMap).setAutoLoadMore(true).setNetStrategy(NetStrategy.NET_ONLY).setParentContainer(rootLayout).setFirstPageRequestHook(new FeedsController.FirstPageRequestHook() {
            @Override
            public HashMap<String, String> prepareFirstPageParams(HashMap<String, String> params) {
                // Mutates and returns the same map, so every first-page request carries
                // isInline=true; the next-page hook below does the same for later pages.
                params.put("isInline", "true");
                return params;
            }
        }).addCellInterceptor(homeVideoPlugin).addCellInterceptor(commentStatePlugin).build();

        liquidFeedView.setNextPageRequestHook(new FeedsController.NextPageRequestHook() {
            @Override
            public HashMap<String, String> buildNextPageParams(HashMap<String, String> params) {
                params.put("isInline", "true");
                return params;
            }
        });

        liquidFeedView.setResponseListener(new FeedsController.ResponseListener() {
            @Override
            public void onResponse2(@NonNull JSONObject data, boolean isFirstPage, boolean isLastPage, boolean isDataAppend) {
                if (data == null) {
                    return;
                }
                JSONArray dataArray = data.getJSONArray("data");
                if (dataArray == null || dataArray.isEmpty()) {
                    return;
                }
                // Only the first data entry's items are inspected; e.g.
                // data=[{items:[{componentName:"ihome_common_space"},A,B]}] leaves items=[A,B].
                JSONArray modelArray = dataArray.getJSONObject(0).getJSONArray("items");
                if (modelArray == null || modelArray.isEmpty()) {
                    return;
                }
                JSONObject firstCell = modelArray.getJSONObject(0);
                String componentName = firstCell.getString("componentName");
                // At most one leading spacer item is removed per response, and the removal edits
                // the received JSON in place.
                if ("ihome_common_space".equals(componentName)) {
                    // remove space cell
                    modelArray.remove(0);
                }
            }
        });

        liquidFeedView.getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (homeVideoPlugin == null || liquidFeedView == null) {
                    return;
                }
                // After 500 ms the item animator is removed and onScrollIdle is invoked once on
                // the current layout container, without waiting for a real scroll.
                liquidFeedView.getRecyclerView().setItemAnimator(null);
                homeVideoPlugin.onScrollIdle(liquidFeedView.getLayoutContainer());
            }
        }, 500);

        return rootLayout;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (commentStatePlugin != null) {
            // Unregisters with the component's context, matching the context the plugin was built
            // with in initComponentHostView.
            commentStatePlugin.unregisterReceiver2(getContext());
        }
    }

    public abstract String getNameSpace();

    public abstract String getMsCodes();

    public abstract void processParam(BasicComponentData basicComponentData);
}
