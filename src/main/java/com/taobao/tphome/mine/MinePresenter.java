/*
 * Defines the presenter that both mine fragments create, and MineView, the empty view contract
 * each fragment implements itself.
 */
package com.taobao.tphome.mine;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.liquid.baseui.LiquidView;

public class MinePresenter extends LiquidBasePresenter<MinePresenter.MineView> {

    public static transient volatile IpChange $ipChange;

    public interface MineView extends LiquidView {

    }
}
