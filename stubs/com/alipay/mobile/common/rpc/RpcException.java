// Stand-in for the mobile RPC SDK's error (com.alipay.mobile.common.rpc.RpcException).
package com.alipay.mobile.common.rpc;

public class RpcException extends RuntimeException {

    public RpcException(String message) {
        super(message);
    }
}
