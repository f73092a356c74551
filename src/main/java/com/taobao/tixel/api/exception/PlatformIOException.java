package com.taobao.tixel.api.exception;

import java.io.IOException;

/**
 * An I/O failure of the platform with its errno, which may come negated (-28 for ENOSPC).
 */
public class PlatformIOException extends IOException {

    public final int code;

    public PlatformIOException(String message, int code) {
        super(message);
        this.code = code;
    }
}
