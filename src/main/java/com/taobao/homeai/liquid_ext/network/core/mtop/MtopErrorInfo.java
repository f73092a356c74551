/*
 * Carries an MTOP failure as a numeric code plus message, sub-code and sub-message, built only
 * through Factory.create.
 */
package com.taobao.homeai.liquid_ext.network.core.mtop;

import android.text.TextUtils;

/**
 * 对Mtop返回失败的承载
 */
public class MtopErrorInfo {


    public int code;
    public String msg;
    public String subCode;
    public String subMsg;

    /**
     * Null or empty strings become "", so a freshly built instance never holds null in msg,
     * subCode or subMsg.
     */
    private MtopErrorInfo(int code, String msg, String subCode, String subMsg) {
        this.code = code;
        this.msg = TextUtils.isEmpty(msg) ? "" : msg;
        this.subCode = TextUtils.isEmpty(subCode) ? "" : subCode;
        this.subMsg = TextUtils.isEmpty(subMsg) ? "" : subMsg;
    }


    public static class Factory {
        public static MtopErrorInfo create(int code, String msg, String subCode, String subMsg) {
            return new MtopErrorInfo(code, msg, subCode, subMsg);
        }
    }
}
