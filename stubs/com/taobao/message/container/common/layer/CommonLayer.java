// Stand-in for the message container's base common layer ("layer.key.base.common"): the page's navigation bar (the component registered as "component.key.base.naviBar", fed the layer's naviBar config) and status bar colour.
package com.taobao.message.container.common.layer;

import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.container.ui.component.header.HeaderComponent;
import com.taobao.message.container.ui.component.header.HeaderContract;

public class CommonLayer extends BaseLayer {
    public static final String NAME = "layer.key.base.common";

    private LinearLayout mView;

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        mView = new LinearLayout(getRuntimeContext().getContext());
        mView.setOrientation(LinearLayout.VERTICAL);
        String bizData = getRuntimeContext().getBizData();
        JSONObject config = bizData == null ? new JSONObject() : JSON.parseObject(bizData);
        Object header = ClassPool.instance().newInstance(HeaderComponent.NAME);
        if (header instanceof HeaderComponent) {
            HeaderComponent component = (HeaderComponent) header;
            JSONObject naviBar = config.getJSONObject("naviBar");
            HeaderContract.Props headerProps = naviBar == null ? new HeaderContract.Props() : naviBar.toJavaObject(HeaderContract.Props.class);
            assembleComponent(component, headerProps);
            mView.addView(component.getUIView());
            JSONObject statusBar = config.getJSONObject("statusBar");
            if (statusBar != null) {
                component.setStatusFontColor(statusBar.getString("fontColor"));
            }
        }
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
