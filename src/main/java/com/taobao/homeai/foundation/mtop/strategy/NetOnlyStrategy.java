/*
 * Sends each request straight to the network through RequestBuilder2. It reads nothing from the
 * cache, and since onDataReceived is not overridden here, it writes nothing back.
 */
package com.taobao.homeai.foundation.mtop.strategy;

import com.taobao.homeai.foundation.mtop.ResultCallback;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.ICacheRemoteBaseListener;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestBuilder2;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Package: com.taobao.homeai.foundation.mtop.strategy
 * <P/>
 * Des: 此类为单纯网络拉去，本次连接不从数据源（缓存拉取），同时本次不保存数据到数据源，即本次数据单纯请求网络数据
 */
public class NetOnlyStrategy extends BaseStrategy {
    /**
     * Held so interrupt can cancel the running request.
     */
    public RequestBuilder2 mtopRequester;

    @Override
    public void onExecute(IMTOPDataObject mtopRequest, ResultCallback listener, Class<?> clazz) {
        mtopRequester = RequestBuilder2.create(mtopRequest, this);
        mtopRequester.execute();
    }

    @Override
    public void onExecute(IMTOPDataObject mtopRequest, ICacheRemoteBaseListener listener, Class<?> clazz) {
        mtopRequester = RequestBuilder2.create(mtopRequest, this);
        // A zero or negative timeout leaves the timeout unset here.
        if (connectionTimeout > 0)
            mtopRequester.setConnectionTimeout(connectionTimeout);
        mtopRequester.execute();
    }

    @Override
    public boolean interrupt() {
        // Cancels the network request before the base class interrupt runs; adds nothing if no
        // request was started.
        if (mtopRequester != null)
            mtopRequester.cancel();

        return super.interrupt();
    }
}
