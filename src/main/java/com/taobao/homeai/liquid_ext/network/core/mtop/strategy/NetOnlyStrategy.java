/*
 * Sends each request straight to the network with no cache step. Both onExecute overloads create a
 * request from MtopRequestBuilder, passing the parameters and this strategy, store it in
 * mtopRequester and execute it. interrupt cancels that stored request, if any, before running the
 * base class's interrupt.
 */
package com.taobao.homeai.liquid_ext.network.core.mtop.strategy;

import com.taobao.homeai.liquid_ext.network.core.mtop.ResponseHandler;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.ICacheRemoteBaseListener;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.MtopRequestBuilder;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 只使用网络数据，而不使用缓存
 */

public class NetOnlyStrategy extends BaseStrategy {

    /**
     * Holds the last request created by onExecute, so interrupt can cancel it. Each new call
     * replaces it.
     */
    public MtopRequestBuilder mtopRequester;

    @Override
    public void onExecute(IMTOPDataObject requestParam, final ResponseHandler listener, final Class<?> responseClz) {
        // Only the request parameters and this strategy go to the builder; the listener and
        // response class arguments are not used here.
        mtopRequester = MtopRequestBuilder.create(requestParam, this);
        mtopRequester.execute();
    }

    @Override
    public void onExecute(IMTOPDataObject requestParam, final ICacheRemoteBaseListener listener, final Class<?> responseClz) {
        mtopRequester = MtopRequestBuilder.create(requestParam, this);
        mtopRequester.execute();
    }

    /** 中断下载，并进行清理工作 */
    @Override
    public boolean interrupt() {
        if (null != mtopRequester) {
            mtopRequester.cancel();
        }
        return super.interrupt();
    }

}
