// Stand-in for the trade locator's data register (com.taobao.android.trade.locator.callback, obfuscated
// name b): handed with a locator callback when a section registers a locator target.
package com.taobao.android.trade.locator.callback;

public interface b {
}
