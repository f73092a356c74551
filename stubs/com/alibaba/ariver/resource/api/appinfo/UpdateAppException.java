// Stand-in for the mini-app engine (Ariver, a host this build has not): a failed app info update, with its code.
package com.alibaba.ariver.resource.api.appinfo;

public class UpdateAppException extends Exception {

    private final String code;

    public UpdateAppException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
