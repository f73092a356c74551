// Stand-in for the trade SDK's request callback under its obfuscated name (com.taobao.android.trade.boost.request.mtop).
package com.taobao.android.trade.boost.request.mtop;

public interface a_2 extends RequestCallback {
}
