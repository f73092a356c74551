// Stand-in for the mini-app engine (Ariver, a host this build has not): one websocket connection. The engine's
// socket layer is not in this build, so a connect attempt fails at once and tells the callback.
package com.alibaba.ariver.websocket.core;

import java.util.Map;

public class WebSocketSession {

    /** The error code a connect gets when there is no socket layer. */
    public static final int ERROR_NO_SOCKET = -1;

    public void startSocketConnect(String url, String socketId, Map<String, String> headers,
                                   RVWebSocketCallback callback) {
        callback.onSocketError(ERROR_NO_SOCKET, "no websocket layer for " + url);
    }

    /** Nothing is connected, so nothing is sent. */
    public void sendMessage(String socketId, String message) {
    }

    public void closeSocketConnect(String socketId) {
    }
}
