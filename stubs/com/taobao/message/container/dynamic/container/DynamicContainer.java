// Stand-in for the message container's dynamic container: puts components (AbsComponent, under their contract
// types) on a page outside a layer, with its activity and identity as their runtime context, and mounts them with
// their props.
package com.taobao.message.container.dynamic.container;

import android.app.Activity;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.RuntimeContext;

public class DynamicContainer {
    private final RuntimeContext runtimeContext;

    public DynamicContainer(Activity activity, String identifier) {
        runtimeContext = new RuntimeContext(activity, activity.getIntent().getExtras(), identifier, null, null);
    }

    @SuppressWarnings("unchecked")
    public void assembleComponent(Object component, Object props) {
        AbsComponent<Object> absComponent = (AbsComponent<Object>) component;
        absComponent.onCreate(runtimeContext);
        absComponent.componentWillMount(props);
    }

    public void assembleComponent(Object component) {
        assembleComponent(component, null);
    }
}
