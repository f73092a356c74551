// Stand-in for the Weex rendering engine: base class of a native component of a Weex page.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;

public class WXComponent<T extends View> {

    private final WXSDKInstance instance;
    private final WXVContainer parent;
    private final BasicComponentData basicComponentData;
    private T hostView;
    private boolean destroyed;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this.instance = instance;
        this.parent = parent;
        this.basicComponentData = basicComponentData;
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    /** Creates the component's view; the host calls this once. */
    public T createView() {
        if (hostView == null && instance != null) {
            hostView = initComponentHostView(instance.getContext());
        }
        return hostView;
    }

    public T getHostView() {
        return hostView;
    }

    public Context getContext() {
        return instance == null ? null : instance.getContext();
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public WXVContainer getParent() {
        return parent;
    }

    public BasicComponentData getBasicComponentData() {
        return basicComponentData;
    }

    public String getRef() {
        return basicComponentData == null ? null : basicComponentData.mRef;
    }

    /** Sends an event of this component to the page, with no parameters. */
    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    /** Sends an event of this component to the page. */
    public void fireEvent(String type, Map<String, Object> params) {
        if (instance != null) {
            instance.fireEvent(getRef(), type, params);
        }
    }

    /** Called after the page laid the component out. */
    public void onFinishLayout() {
    }

    /** Called when the page's activity resumes. */
    public void onActivityResume() {
    }

    /** Called when the page's activity pauses. */
    public void onActivityPause() {
    }

    /** Called when the page's activity is destroyed. */
    public void onActivityDestroy() {
    }

    /** True once the component was destroyed. */
    public boolean isDestoryed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        hostView = null;
    }
}
