// Stand-in for the message container's component base: lifecycle (create, mount, props, unmount), its view, and events (bubble events go up through intercept and handleEvent to the parent, then to the page's other layers; notify events go down).
package com.taobao.message.container.common.component;

import android.view.View;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.NotifyEvent;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsComponent<PROPS> implements IComponentized {
    private RuntimeContext runtimeContext;
    private AbsComponentGroup<?> parent;
    private String id;
    protected PROPS mProps;
    private EventProcessor dispatchParent;

    public void onCreate(RuntimeContext runtimeContext) {
        this.runtimeContext = runtimeContext;
    }

    public RuntimeContext getRuntimeContext() {
        return runtimeContext;
    }

    public void componentWillMount(PROPS props) {
        mProps = props;
    }

    public void componentWillReceiveProps(PROPS props) {
        mProps = props;
    }

    public void componentWillUnmount() {
    }

    public PROPS getProps() {
        return mProps;
    }

    public abstract View getUIView();

    public abstract String getName();

    public int getVersion() {
        return 0;
    }

    public Map<String, Object> getSnapshot() {
        return new HashMap<>();
    }

    /** The id a group finds this component by. */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    void setParent(AbsComponentGroup<?> parent) {
        this.parent = parent;
    }

    /** A page's handler that hears the events this component does not handle, before its parents. */
    public void setDispatchParent(EventProcessor dispatchParent) {
        this.dispatchParent = dispatchParent;
    }

    public AbsComponentGroup<?> getParent() {
        return parent;
    }

    /** Seen first on the way up; true stops the event here. */
    public boolean intercept(BubbleEvent<?> event) {
        return false;
    }

    /** True when this component handled the event. */
    public boolean handleEvent(BubbleEvent<?> event) {
        return false;
    }

    /** Raises the event from this component: it goes up until a component handles it, then to the page's other layers. */
    public boolean dispatch(BubbleEvent<?> event) {
        if (intercept(event) || handleEvent(event)) {
            return true;
        }
        if (dispatchParent != null && dispatchParent.handleEvent(event)) {
            return true;
        }
        if (parent != null) {
            return parent.dispatch(event);
        }
        return runtimeContext != null && runtimeContext.getLayerManager() != null
                && runtimeContext.getLayerManager().bubble(event, this);
    }

    public void onReceive(NotifyEvent<?> event) {
    }
}
