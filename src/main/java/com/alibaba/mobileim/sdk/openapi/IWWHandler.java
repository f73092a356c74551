package com.alibaba.mobileim.sdk.openapi;

/**
 * Takes Wangwang's replies that WWAPIImpl.handlerIntent reads.
 */
public interface IWWHandler {

    void onResp(BaseResp resp);
}
