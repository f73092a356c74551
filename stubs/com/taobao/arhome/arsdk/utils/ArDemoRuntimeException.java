// Stand-in for the AR kit's runtime error raised while drawing a frame.
package com.taobao.arhome.arsdk.utils;

public class ArDemoRuntimeException extends RuntimeException {
    public ArDemoRuntimeException(String message) {
        super(message);
    }
}
