/*
 * Connects a native object to the AccsManager singleton. Native code passes its handle to init,
 * which stores it and registers this object as a connection listener. Listener callbacks then
 * forward received data, send errors and connect or disconnect events to native methods, together
 * with that handle. Outgoing sends, network availability and network type go straight to
 * AccsManager. onDestroy only unregisters the listener.
 */
package com.alibaba.dingtalk.androidarkbridge;

import android.support.annotation.Keep;

import com.alibaba.dingtalk.accs.AccsManager;
import com.alibaba.dingtalk.accs.Connection;

@Keep
public class ArkAccsProxy implements Connection.Listener {

    /**
     * A value of 0 means no native peer, and each callback checks it before calling into native
     * code.
     */
    private long mNativeArkAccsProxy = 0;

    @Keep
    private native void nativeOnRecv(long nativeHandle, String url, byte[] bytes);

    @Keep
    private native void nativeOnSendDataError(long nativeHandle, String url, String errorinfo, int errcode);

    @Keep
    private native void nativeOnAccsStatusChanged(long nativeHandle, boolean isAvailable);

    @Keep
    public void init(long nativeHandle) {
        // The handle is stored before registering, so callbacks that arrive right after
        // addListener already see it.
        this.mNativeArkAccsProxy = nativeHandle;
        AccsManager.getInstance().addListener(this);
    }

    @Keep
    public void onDestroy() {
        AccsManager.getInstance().removeListener(this);
    }

    @Keep
    public String sendData(String url, byte[] bytes) {
        String ret = AccsManager.getInstance().sendData(url, bytes);
        return ret;
    }

    @Keep
    public static boolean isNetworkAvailable() {
        return AccsManager.getInstance().isNetworkAvailable();
    }

    @Keep
    public static int netType() {
        // Returns the int type field of the manager's current network type.
        return AccsManager.getInstance().getNetType().type;
    }

    @Override
    public void onReceived(String url, byte[] bytes) {
        if (mNativeArkAccsProxy != 0) {
            nativeOnRecv(mNativeArkAccsProxy, url, bytes);
        }
    }

    @Override
    public void onSendDataError(String appSeq, String errorinfo, int errcode) {
        if (mNativeArkAccsProxy != 0) {
            // The appSeq goes into the native method's url parameter.
            nativeOnSendDataError(mNativeArkAccsProxy, appSeq, errorinfo, errcode);
        }
    }

    @Override
    public void onConnected() {
        if (mNativeArkAccsProxy != 0) {
            // Connect and disconnect share one native callback, told apart by the true or false
            // flag.
            nativeOnAccsStatusChanged(mNativeArkAccsProxy, true);
        }
    }

    @Override
    public void onDisconnected() {
        if (mNativeArkAccsProxy != 0) {
            nativeOnAccsStatusChanged(mNativeArkAccsProxy, false);
        }
    }
}
