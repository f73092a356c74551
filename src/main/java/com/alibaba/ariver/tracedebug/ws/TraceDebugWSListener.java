/*
 * Receives the lifecycle events and messages that TraceDebugWSChannel forwards, where the channel
 * id identifies the source channel.
 */
package com.alibaba.ariver.tracedebug.ws;

public interface TraceDebugWSListener {

    void onChannelOpen(String channelId);

    void onChannelError (String channelId, int errorCode, String message);

    void onBinaryMessage (byte[] message);

    void onChannelClose (String channelId);

    void onTextMessage (String text);
}
