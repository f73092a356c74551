package com.taobao.tphome.tphome_decoration;

import com.alibaba.fastjson.JSONArray;
import com.taobao.liquid.baseui.LiquidBasePresenter;

/**
 * The designer list's presenter: the list itself is loaded by its feed view, so it only binds the
 * screen.
 */
public class DesignerListPresenter extends LiquidBasePresenter<DesignerListPresenter.View> {

    public interface View {
        void show(JSONArray data);
    }
}
