// Stand-in for the Weex rendering engine: base class of a native component of a Weex page.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WXComponent<T extends View> {

    private final WXSDKInstance instance;
    private final WXVContainer parent;
    private final BasicComponentData basicComponentData;
    private T hostView;
    private boolean destroyed;
    private final Set<String> events = new HashSet<>();

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this.instance = instance;
        this.parent = parent;
        this.basicComponentData = basicComponentData;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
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

    /** Called when the page lays the component out and gives its events. */
    public void applyLayoutAndEvent(WXComponent component) {
    }

    /** Called when the page hands the component its data. */
    public void bindData(WXComponent component) {
    }

    /** The page listens for this event of the component (appear, disappear, ...). */
    public void addEvent(String type) {
        events.add(type);
    }

    public boolean containsEvent(String type) {
        return events.contains(type);
    }

    /** The component is told of its page's activity start, stop and destroy. */
    protected void registerActivityStateListener() {
        if (instance != null) {
            instance.registerActivityStateListener(this);
        }
    }

    /** Called when the component scrolls into or out of sight, for a listened appear or disappear. */
    public void notifyAppearStateChange(String wxEventType, String direction) {
    }

    /** Called when the page's activity starts. */
    public void onActivityStart() {
    }

    /** Called when the page's activity stops. */
    public void onActivityStop() {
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
