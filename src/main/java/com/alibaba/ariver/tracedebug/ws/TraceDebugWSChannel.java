/*
 * Wraps one WebSocket session for trace debugging, keyed by a channel id built from a URL suffix.
 * A volatile status moves to CONNECTING in connect, to CONNECTED when the socket opens, and back
 * to DISCONNECT on close or disconnect. send works only while the channel is CONNECTED. Socket
 * callbacks are forwarded to the optional listener, with the channel id added to lifecycle and
 * error events.
 */
package com.alibaba.ariver.tracedebug.ws;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.websocket.core.RVWebSocketCallback;
import com.alibaba.ariver.websocket.core.RVWebSocketManager;
import com.alibaba.ariver.websocket.core.WebSocketSession;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.Map;

public class TraceDebugWSChannel implements RVWebSocketCallback {

    private static final String TAG = "AriverTraceDebug:" + TraceDebugWSChannel.class.getSimpleName();
    protected volatile TraceDebugWSChannelStatus status = TraceDebugWSChannelStatus.DISCONNECT;
    private final TraceDebugWSListener listener;

    private String channelId;

    private WebSocketSession session;

    public TraceDebugWSChannel(String suffixURL, TraceDebugWSListener listener) {
        // For example, the suffix "abc" gives "ws-trace-debug-abc"; the same id names the session
        // and keys every session call.
        channelId = "ws-trace-debug-" + suffixURL;
        this.listener = listener;
    }

    public TraceDebugWSChannelStatus getStatus() {
        return status;
    }

    public boolean isConnected() {
        return status == TraceDebugWSChannelStatus.CONNECTED;
    }

    /**
     * The session is created and connect is started first; CONNECTING is set only if
     * startSocketConnect returns without throwing.
     */
    public void connect(String url, Map<String, String> headers) throws IOException, InvalidParameterException {

        session = RVWebSocketManager.getInstance().createSocketSession(channelId);
        session.startSocketConnect(url, channelId, headers, this);
        status = TraceDebugWSChannelStatus.CONNECTING;
    }

    /**
     * Synchronized so concurrent senders go one at a time; it returns false instead of throwing
     * when not connected or when no session exists.
     */
    public synchronized boolean send (String msg) {
        if (status != TraceDebugWSChannelStatus.CONNECTED) {
            RVLogger.e(TAG, "send... not connecting!");
            return false;
        }

        if (session != null) {
            RVLogger.d(TAG, "message: " + msg);
            session.sendMessage(channelId, msg);
            return true;
        } else {

            RVLogger.e(TAG, "Oops!! Something wrong to send... msg:" + msg);
            return false;
        }
    }

    public void disconnect () {
        // The status is cleared before closing, so sends that arrive during the close are rejected
        // at once.
        status = TraceDebugWSChannelStatus.DISCONNECT;
        if (session != null) {
            session.closeSocketConnect(channelId);
        }
    }




    @Override
    public void onSocketOpen() {
        status = TraceDebugWSChannelStatus.CONNECTED;

        if (listener != null) {
            listener.onChannelOpen(channelId);
        }
    }

    @Override
    public void onSocketClose() {
        status = TraceDebugWSChannelStatus.DISCONNECT;

        if (listener != null) {
            listener.onChannelClose(channelId);
        }
    }

    @Override
    public void onSocketMessage(byte[] bytes) {
        if (listener != null) {
            listener.onBinaryMessage(bytes);
        }
    }

    @Override
    public void onSocketMessage(String msg) {
        if (listener != null) {
            listener.onTextMessage(msg);
        }
    }

    /**
     * Errors are only forwarded; the status is left as it was.
     */
    @Override
    public void onSocketError(int i, String msg) {
        if (listener != null) {
            listener.onChannelError(channelId, i, msg);
        }
    }
}
