// Stand-in for the SSO SDK's error (com.taobao.android.sso.v2.launch.exception.SSOException).
package com.taobao.android.sso.v2.launch.exception;

/**
 * Holds code and msg; its message joins both with a space.
 */
public class SSOException extends Exception {

    private final String code;
    private final String msg;

    public SSOException(String code, String msg) {
        super(code + " " + msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
