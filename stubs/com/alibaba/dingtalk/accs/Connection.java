// Stand-in for the DingTalk ACCS bridge's Connection: the listener of the ACCS push channel.
package com.alibaba.dingtalk.accs;

public class Connection {

    public interface Listener {
        void onReceived(String url, byte[] bytes);

        void onSendDataError(String appSeq, String errorinfo, int errcode);

        void onConnected();

        void onDisconnected();
    }
}
