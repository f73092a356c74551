// Stand-in for the mini-app engine (Triver kit, a host this build has not): the answer to a mini-app request, its
// body and, when it failed, the error code and message.
package com.alibaba.triver.kit.api.model;

public class c {

    public final boolean success;
    public final byte[] data;
    public final String errorCode;
    public final String errorMsg;

    public c(boolean success, byte[] data, String errorCode, String errorMsg) {
        this.success = success;
        this.data = data;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
