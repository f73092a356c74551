// Stand-in for the message container's component group: a component that holds child components, shares its runtime context with them and passes notify events down.
package com.taobao.message.container.common.component;

import com.taobao.message.container.common.event.NotifyEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsComponentGroup<PROPS> extends AbsComponent<PROPS> {
    private final List<AbsComponent> children = new ArrayList<>();

    /** Creates, mounts and keeps the child; its events bubble up through this group. */
    public <P> void assembleComponent(AbsComponent<P> child, P props) {
        child.setParent(this);
        child.onCreate(getRuntimeContext());
        child.componentWillMount(props);
        children.add(child);
    }

    public void assembleComponent(AbsComponent child) {
        assembleComponent(child, getChildProps(child.getName(), getProps()));
    }

    protected Object getChildProps(String tag, Object pageProps) {
        return null;
    }

    public List<AbsComponent> getChildren() {
        return new ArrayList<>(children);
    }

    @Override
    public void componentWillUnmount() {
        for (AbsComponent child : children) {
            child.componentWillUnmount();
        }
        super.componentWillUnmount();
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);
        for (AbsComponent child : children) {
            child.onReceive(event);
        }
    }
}
