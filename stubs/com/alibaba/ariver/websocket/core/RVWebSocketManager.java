// Stand-in for the mini-app engine (Ariver, a host this build has not): hands out websocket sessions by id.
package com.alibaba.ariver.websocket.core;

public class RVWebSocketManager {

    private static final RVWebSocketManager INSTANCE = new RVWebSocketManager();

    public static RVWebSocketManager getInstance() {
        return INSTANCE;
    }

    public WebSocketSession createSocketSession(String socketId) {
        return new WebSocketSession();
    }
}
