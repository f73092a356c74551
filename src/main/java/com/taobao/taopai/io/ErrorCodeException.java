package com.taobao.taopai.io;

import java.io.IOException;

/**
 * An I/O failure with the code its source gave.
 */
public class ErrorCodeException extends IOException {
    public final int code;

    public ErrorCodeException(String message, int code) {
        super(message);
        this.code = code;
    }
}
