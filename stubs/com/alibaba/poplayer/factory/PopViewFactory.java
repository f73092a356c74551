// Stand-in for the PopLayer popup SDK: makes a layer's view by its config type. The SDK's own type is "webview";
// the app registers its native types.
package com.alibaba.poplayer.factory;

import android.content.Context;

import com.alibaba.poplayer.factory.view.PopLayerWebView;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;

import java.util.HashMap;
import java.util.Map;

public class PopViewFactory {

    private static final PopViewFactory INSTANCE = new PopViewFactory();

    private final Map<String, Class<? extends PopLayerBaseView>> types = new HashMap<>();

    private PopViewFactory() {
        types.put(PopLayerWebView.VIEW_TYPE, PopLayerWebView.class);
    }

    public static PopViewFactory getInstance() {
        return INSTANCE;
    }

    public void registerViewType(String type, Class<? extends PopLayerBaseView> viewClass) {
        types.put(type, viewClass);
    }

    /** No default type is set: a config with neither type nor params is a web view. */
    public String getDefaultType() {
        return null;
    }

    public boolean isTypeSupported(String type) {
        return types.containsKey(type);
    }

    public PopLayerBaseView create(Context context, String type) {
        Class<? extends PopLayerBaseView> viewClass = types.get(type);
        if (viewClass == null) {
            return null;
        }
        try {
            return viewClass.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            com.alibaba.poplayer.utils.PopLayerLog.logError("PopViewFactory.create.error." + type, e);
            return null;
        }
    }
}
