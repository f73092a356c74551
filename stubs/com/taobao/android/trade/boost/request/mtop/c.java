// Stand-in for the trade SDK's request callback under its obfuscated name (com.taobao.android.trade.boost.request.mtop).
package com.taobao.android.trade.boost.request.mtop;

public interface c<T, E> extends MtopCallback<T, E> {
}
