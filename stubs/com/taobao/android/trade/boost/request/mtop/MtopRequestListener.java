// Stand-in for the trade SDK's request listener under its other name (com.taobao.android.trade.boost.request.mtop).
package com.taobao.android.trade.boost.request.mtop;

public interface MtopRequestListener<T> extends MtopListener<T> {
}
