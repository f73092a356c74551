// Stand-in for the verify-identity RPC answer (com.alipay.mobileic.core.model.rpc.MICRpcResponse).
package com.alipay.mobileic.core.model.rpc;

public class MICRpcResponse {

    public boolean verifySuccess;
    public String verifyCode;
    public String verifyMessage;
}
