/*
 * Request body that starts an asynchronous algorithm call: a source, a numeric business id and a
 * params string, along with the gateway API name it is sent to.
 */
package com.taobao.taopai.business.cloudcompositor.request.asynccall;

import android.support.annotation.Keep;

@Keep
public class AsyncCallRequestParams {
    public String src;
    public int bizId;
    /**
     * 通用参数
     */
    public String params;

    public AsyncCallRequestParams(String src, int bizId, String params) {
        this.src = src;
        this.bizId = bizId;
        this.params = params;
    }

    @Override
    public String toString() {
        // Quotes the string fields but not bizId.
        return "AsyncCallRequestParams{" +
                "src='" + src + '\'' +
                ", bizId=" + bizId +
                ", params='" + params + '\'' +
                '}';
    }

    public String getApi() {
        return "mtop.taobao.tmap.gateway.TmapService.asyncCallAlgorithmNew";
    }
}
