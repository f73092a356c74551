// Stand-in for the trade SDK's request listener under its remote-business name (com.taobao.android.trade.boost.request.mtop).
package com.taobao.android.trade.boost.request.mtop;

public interface IRemoteBaseListener<T> extends RequestListener<T> {
}
