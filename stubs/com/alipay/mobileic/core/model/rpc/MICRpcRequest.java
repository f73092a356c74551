// Stand-in for the verify-identity RPC request (com.alipay.mobileic.core.model.rpc.MICRpcRequest).
package com.alipay.mobileic.core.model.rpc;

public class MICRpcRequest {

    public String module;
    public String verifyId;
    public String action;
    public String token;
    public String data;
}
