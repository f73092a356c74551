// Stand-in for the mini-app engine (Ariver, a host this build has not): told of a websocket's events.
package com.alibaba.ariver.websocket.core;

public interface RVWebSocketCallback {

    void onSocketOpen();

    void onSocketClose();

    void onSocketMessage(byte[] bytes);

    void onSocketMessage(String message);

    void onSocketError(int errorCode, String message);
}
