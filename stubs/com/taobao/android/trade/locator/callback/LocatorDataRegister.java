// Stand-in for the trade locator's data register under its readable name (the obfuscated b).
package com.taobao.android.trade.locator.callback;

public interface LocatorDataRegister extends b {
}
