/*
 * Listener type for AbstractNetworkRequest's process-wide list; it receives the delivered business
 * data serialized as a JSON string.
 */
package com.taobao.android.cmykit.liquid.network;

/**
 * 提供基础请求的扩展监听器
 *
 */
public interface ResultListener {
    void onResultSuccess(BaseMtopRequest requestDo, String data, boolean isCache);

    void onResultFailure(BaseMtopRequest requestDo, String error, boolean isCache);
}
