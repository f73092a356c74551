// Stand-in for the Weex rendering engine: base class of a native component of a Weex page.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXEvent;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.action.GraphicPosition;
import com.taobao.weex.ui.action.GraphicSize;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class WXComponent<T extends View> {

    private final WXSDKInstance instance;
    private final WXVContainer parent;
    private final BasicComponentData basicComponentData;
    private T hostView;
    private boolean destroyed;
    private final WXEvent events = new WXEvent();
    private GraphicSize layoutSize;
    private GraphicPosition layoutPosition;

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

    public com.taobao.weex.dom.WXAttr getAttrs() {
        return basicComponentData == null ? null : basicComponentData.getAttrs();
    }

    public String getComponentType() {
        return basicComponentData == null ? null : basicComponentData.mComponentType;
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
        events.addEvent(type);
    }

    public void addEvent(Set<String> types) {
        if (types != null) {
            for (String type : types) {
                addEvent(type);
            }
        }
    }

    public void removeEvent(String type) {
        events.remove(type);
    }

    public WXEvent getEvents() {
        return events;
    }

    /** Listens for the events the component's data names. */
    public void applyComponentEvents() {
        if (basicComponentData != null) {
            addEvent(new HashSet<>(basicComponentData.getEvents()));
        }
    }

    /** The page gives the component new attributes. */
    public void updateAttrs(Map<String, ?> attrs) {
        if (basicComponentData != null) {
            basicComponentData.addAttr(attrs);
        }
    }

    /** The page gives the component new styles. */
    public void updateStyles(Map<String, ?> styles) {
        if (basicComponentData != null) {
            basicComponentData.addStyle(styles);
        }
    }

    /** The component's laid-out size and edges. */
    public void setDemission(GraphicSize size, GraphicPosition position) {
        layoutSize = size;
        layoutPosition = position;
    }

    /** Gives the host view the laid-out size (its parent places it), without touching its events. */
    public void applyLayoutOnly() {
        if (hostView == null || layoutSize == null) {
            return;
        }
        ViewGroup.LayoutParams params = hostView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams((int) layoutSize.getWidth(), (int) layoutSize.getHeight());
        } else {
            params.width = (int) layoutSize.getWidth();
            params.height = (int) layoutSize.getHeight();
        }
        hostView.setLayoutParams(params);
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
