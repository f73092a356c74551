package com.taobao.android.detail.core.request;

import java.util.HashMap;

/**
 * Parameters of a detail request, as the map sent.
 */
public interface MtopRequestParams extends com.taobao.android.trade.boost.request.mtop.MtopRequestParams {
    @Override
    HashMap<String, String> toMap();
}
