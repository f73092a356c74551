// Stand-in for the Liquid feed container base UI: com.taobao.liquid.baseui.LiquidView.
package com.taobao.liquid.baseui;

public interface LiquidView {
}
