// Stand-in for the trade locator's callback (com.taobao.android.trade.locator.callback, obfuscated
// name a): what a page section answers when the page asks it to locate a view by key.
package com.taobao.android.trade.locator.callback;

public interface a_2 {
}
