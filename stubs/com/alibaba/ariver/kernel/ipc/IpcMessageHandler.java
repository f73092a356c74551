// Stand-in for the mini-app engine (Ariver, a host this build has not): handles the messages of one business between
// the app's processes.
package com.alibaba.ariver.kernel.ipc;

public interface IpcMessageHandler {
    void handleMessage(IpcMessage message);
}
