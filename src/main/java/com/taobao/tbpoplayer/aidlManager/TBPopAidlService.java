/*
 * Returns a new TBPopBinderImpl from onBind, so a client binding to this service gets the binder
 * that answers config and bind-info queries here.
 */
package com.taobao.tbpoplayer.aidlManager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**********************************************************
 * @文件名称：TBPopAidlService
 * @功能概要：服务端的TBPopAidlService类，绑定时返回TBPopBinderImpl
 **********************************************************/
public class TBPopAidlService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new TBPopBinderImpl();
    }
}
