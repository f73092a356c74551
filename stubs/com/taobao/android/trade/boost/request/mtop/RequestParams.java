// Stand-in for the trade SDK's request parameters (com.taobao.android.trade.boost.request.mtop): the
// parameters a request client sends.
package com.taobao.android.trade.boost.request.mtop;

import java.util.Map;

public interface RequestParams {
    Map toMap();
}
