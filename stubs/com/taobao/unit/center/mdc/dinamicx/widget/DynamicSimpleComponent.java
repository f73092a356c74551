// Stand-in for the unit center's simple DinamicX component: mounts the card's template view through the message DinamicX engine, then binds the card's data to it.
package com.taobao.unit.center.mdc.dinamicx.widget;

import android.view.View;

import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.ac;
import com.taobao.android.dinamicx.t;
import com.taobao.unit.center.mdc.MsgDinamicxEngine;

public class DynamicSimpleComponent {
    private final DynamicSimpleProps props;
    private ac engine;
    private DXRootView view;

    public DynamicSimpleComponent(DynamicSimpleProps props) {
        this.props = props;
    }

    public void mount() {
        engine = MsgDinamicxEngine.createNewEngine();
        t created = engine.a(props.context, props.card.template);
        view = created.a instanceof DXRootView ? (DXRootView) created.a : null;
    }

    /** Binds the card's data; false when the view could not be made or bound. */
    public boolean render() {
        return view != null && engine.a(props.context, view, props.card.template, props.card.data, 0, null).a() == null;
    }

    public View getUIView() {
        return view;
    }
}
