// Stand-in for the trade locator's callback under its readable name (the obfuscated a_2).
package com.taobao.android.trade.locator.callback;

public interface LocatorCallback extends a_2 {
}
