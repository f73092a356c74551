// Stand-in for the data SDK's monitoring callback: hands each answer on and reports the call's outcome as an
// AppMonitor alarm (module = the identity type, point = monitor point, arg = method).
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

public class MonitorCallback<T> implements DataCallback<T> {
    private final String module;
    private final String monitorPoint;
    private final String method;
    private final DataCallback<T> callback;

    public MonitorCallback(String module, String monitorPoint, String method, DataCallback<T> callback) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.method = method;
        this.callback = callback;
    }

    @Override
    public void onData(T data) {
        if (callback != null) {
            callback.onData(data);
        }
    }

    @Override
    public void onComplete() {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, method);
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onError(String code, String message, Object data) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, method, code, message);
        if (callback != null) {
            callback.onError(code, message, data);
        }
    }
}
