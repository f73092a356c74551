// Stand-in for the ZCache native core: the answer to a download it asked for (errorMsg null on success).
package com.taobao.zcache.core;

public interface ProxyRequestCallback {

    void onResponse(int statusCode, byte[] data, String errorMsg);
}
