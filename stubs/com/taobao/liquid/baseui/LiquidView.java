// Stand-in for the Liquid feed container base UI: the view side a presenter talks to.
package com.taobao.liquid.baseui;

public interface LiquidView {
}
