// Stand-in for the RTC SDK's error (the RTC engine is not rebuilt: see VChatEngineManager).
package com.taobao.artc.api;

public class ArtcException extends RuntimeException {
    public ArtcException(String message) {
        super(message);
    }
}
