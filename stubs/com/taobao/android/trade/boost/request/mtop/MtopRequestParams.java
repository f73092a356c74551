// Stand-in for the trade SDK's request parameters under another name (com.taobao.android.trade.boost.request.mtop).
package com.taobao.android.trade.boost.request.mtop;

public interface MtopRequestParams extends RequestParams {
}
