/*
 * Wraps one OkHttp websocket. connect enqueues the connection; on open it stores the socket, marks
 * it open, sends the register message as a text frame and then reports registered to the listener.
 * Each incoming message body is read into a string for the listener and closed afterwards. Failure
 * and close clear the open flag before the listener hears of them, and close sends a normal
 * closure, code 1000, if a socket was ever opened, passing any error to the listener.
 */
package com.taobao.android.tstudio;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.ws.WebSocket;
import com.squareup.okhttp.ws.WebSocketCall;
import com.squareup.okhttp.ws.WebSocketListener;

import java.io.IOException;

import okio.Buffer;

/**
 * One websocket connection to the T-Studio backend. Once open it sends its register message and
 * tells the listener; text frames go to the listener as they come.
 */
public class StudioSocket {

    public interface Listener {
        void onStateChanged(boolean registered);

        void onMessage(String msg);

        void onFailure(Throwable cause);

        void onClosed(int closeCode, String closeReason);
    }

    private final Listener listener;
    /**
     * Written on OkHttp's callback thread and read by close on the caller's thread, hence
     * volatile.
     */
    private volatile WebSocket webSocket;
    private volatile boolean open;

    public StudioSocket(Listener listener) {
        this.listener = listener;
    }

    public void connect(String url, final String registerMessage) {
        Request request = new Request.Builder().url(url).build();
        WebSocketCall.create(new OkHttpClient(), request).enqueue(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                webSocket = socket;
                open = true;
                try {
                    // If sending the register message fails, onStateChanged(true) is skipped and
                    // the error goes to onFailure, while open stays true.
                    socket.sendMessage(RequestBody.create(WebSocket.TEXT, registerMessage));
                    listener.onStateChanged(true);
                } catch (IOException e) {
                    listener.onFailure(e);
                }
            }

            @Override
            public void onFailure(IOException e, Response response) {
                open = false;
                listener.onFailure(e);
            }

            @Override
            public void onMessage(ResponseBody message) throws IOException {
                try {
                    listener.onMessage(message.string());
                } finally {
                    // The body is closed even when the listener throws.
                    message.close();
                }
            }

            @Override
            public void onPong(Buffer payload) {
            }

            @Override
            public void onClose(int code, String reason) {
                open = false;
                listener.onClosed(code, reason);
            }
        });
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        // Copied to a local because the callback thread may write the field at the same time;
        // before onOpen it is null and close only clears the flag.
        WebSocket socket = webSocket;
        open = false;
        if (socket != null) {
            try {
                socket.close(1000, "bye");
            } catch (IOException | IllegalStateException e) {
                listener.onFailure(e);
            }
        }
    }
}
