// Stand-in for the Liquid feed container base UI: com.taobao.liquid.baseui.LiquidBasePresenter.
package com.taobao.liquid.baseui;

public class LiquidBasePresenter<V> {
}
