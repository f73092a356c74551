package com.taobao.message.x.decoration.operationarea;

import android.view.View;
import android.widget.FrameLayout;

import com.taobao.message.container.common.layer.BaseLayer;

/**
 * The chat's Weex layer of the operation area. The Weex stand-in runs no page script, so the layer is an empty
 * frame. Registered as layer.key.chat.weex.
 */
public class ChatWeexLayer extends BaseLayer {

    public static final String NAME = "layer.key.chat.weex";

    private FrameLayout mView;

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        mView = new FrameLayout(getRuntimeContext().getContext());
    }

    @Override
    public View getUIView() {
        return mView;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
