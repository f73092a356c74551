/*
 * A fragment subclass of the base UI framework whose presenter factory and view accessor both
 * return null, so it attaches neither.
 */
package com.taobao.tphome.mine.mine;

import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.liquid.baseui.LiquidView;

public class MineFragment extends BaseFragment{
    @Override
    public LiquidBasePresenter createPresenter() {
        return null;
    }

    @Override
    public LiquidView getUi() {
        return null;
    }

}
