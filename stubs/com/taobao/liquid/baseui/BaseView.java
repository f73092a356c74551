// Stand-in for the Liquid feed container base UI: the view a BasePresenter reports to.
package com.taobao.liquid.baseui;

public interface BaseView extends LiquidView {
}
