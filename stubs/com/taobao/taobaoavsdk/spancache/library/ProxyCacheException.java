// Stand-in for the AV SDK's video proxy cache: a cache failure with its CacheErrorCode.
package com.taobao.taobaoavsdk.spancache.library;

public class ProxyCacheException extends Exception {
    private final int errorCode;

    public ProxyCacheException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ProxyCacheException(String message, int errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
