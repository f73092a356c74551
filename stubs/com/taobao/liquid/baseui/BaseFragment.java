// Stand-in for the Liquid feed container base UI: com.taobao.liquid.baseui.BaseFragment.
package com.taobao.liquid.baseui;

public class BaseFragment<P extends com.taobao.liquid.baseui.LiquidBasePresenter, V> extends android.support.v4.app.Fragment {
}
