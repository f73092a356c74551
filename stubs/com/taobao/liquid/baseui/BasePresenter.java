// Stand-in for the Liquid feed container base UI: a presenter bound to one BaseView.
package com.taobao.liquid.baseui;

public class BasePresenter<V extends BaseView> extends LiquidBasePresenter<V> {
}
