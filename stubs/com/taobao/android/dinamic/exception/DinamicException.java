// Stand-in for the Dinamic (v2) card engine: the error a registration or render raises.
package com.taobao.android.dinamic.exception;

public class DinamicException extends RuntimeException {
    public DinamicException(String message) {
        super(message);
    }
}
