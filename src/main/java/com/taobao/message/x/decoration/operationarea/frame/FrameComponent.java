/*
 * Supplies an empty FrameLayout as the component's view, built in componentWillMount from the
 * runtime context. The cell, native and DinamicX components extend it and change only the name.
 */
package com.taobao.message.x.decoration.operationarea.frame;

import android.view.View;
import android.widget.FrameLayout;

import com.taobao.message.container.common.component.AbsComponent;

/**
 * The operation area's resource container: the frame its cells go in. Registered as component.mpm.resourceContainer.
 */
public class FrameComponent extends AbsComponent<Object> {

    public static final String NAME = "component.mpm.resourceContainer";

    private FrameLayout mView;

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        mView = new FrameLayout(getRuntimeContext().getContext());
    }

    @Override
    public View getUIView() {
        // Null until componentWillMount has run.
        return mView;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
