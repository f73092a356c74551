// Stand-in for the mini-app engine (Triver, a host this build has not): the service a mini-app process talks to the
// main process through. Nothing binds it here.
package com.alibaba.triver.ipc.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class IpcMsgClientService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
