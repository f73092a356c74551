// Stand-in for the trade SDK's request listener under its obfuscated name (com.taobao.android.trade.boost.request.mtop).
package com.taobao.android.trade.boost.request.mtop;

public interface DescWeexController<T> extends MtopListener<T> {
}
