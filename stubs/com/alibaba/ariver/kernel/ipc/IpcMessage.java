// Stand-in for the mini-app engine (Ariver, a host this build has not): a message between the app's processes.
package com.alibaba.ariver.kernel.ipc;

import android.os.Message;

public class IpcMessage {
    public Message bizMsg;
}
