package com.alibaba.wireless.aliprivacy;

/**
 * An authorization request that can not be served, with the reason as an error code.
 */
public class ApException extends Exception {

    public enum ErrorCode {
        ERROR_CODE_UN_SUPPORTED_TYPE
    }

    private final ErrorCode errorCode;

    public ApException(String message, ErrorCode errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
