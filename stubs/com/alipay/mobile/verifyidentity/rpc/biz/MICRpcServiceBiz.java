// Stand-in for the verify-identity RPC service (com.alipay.mobile.verifyidentity.rpc.biz.MICRpcServiceBiz). The verification server can't be had: every call fails as an RPC error.
package com.alipay.mobile.verifyidentity.rpc.biz;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobileic.core.model.rpc.MICRpcRequest;
import com.alipay.mobileic.core.model.rpc.MICRpcResponse;

public class MICRpcServiceBiz {

    public MICRpcResponse dispatch(MICRpcRequest request) {
        throw new RpcException("no verification server for " + request.action);
    }
}
