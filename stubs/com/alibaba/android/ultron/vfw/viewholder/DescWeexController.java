// Stand-in for the Ultron view framework's native component holder as the cart names it
// (com.alibaba.android.ultron.vfw.viewholder): a component view holder (a_2) that knows its page's
// component context (mEngine) and the component it shows (mComponent).
package com.alibaba.android.ultron.vfw.viewholder;

import com.taobao.android.ultron.common.model.IDMComponent;

import app.support.ComponentContext;

public abstract class DescWeexController extends a_2 {

    protected final ComponentContext mEngine;
    protected IDMComponent mComponent;

    public DescWeexController(ComponentContext componentContext) {
        this.mEngine = componentContext;
    }
}
