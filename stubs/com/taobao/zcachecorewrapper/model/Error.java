// Stand-in for the ZCache native core wrapper: an update's error in the wrapper's form.
package com.taobao.zcachecorewrapper.model;

public class Error implements java.io.Serializable {

    public final int errCode;
    public final String errMsg;

    public Error(com.taobao.zcache.Error error) {
        this.errCode = error == null ? 0 : error.errCode;
        this.errMsg = error == null ? null : error.errMsg;
    }
}
