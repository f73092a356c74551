/*
 * Reports connectivity: static getNetworkState maps the active network to a NETSTATE, the instance
 * checks answer wifi, mobile or any connection through the stored context, and setListener
 * registers one NetBroadcastReceiver for connectivity broadcasts. Each broadcast makes the
 * receiver query the state again and pass it to its listener. Passing null to setListener, or
 * calling unregister, removes the receiver and drops the context, after which the instance checks
 * return false and setListener can no longer register.
 */
package com.taobao.homeai.mediaplay.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 网络状态发生变化的时候，上报当前网络状态
 */
public class NetWorkUtil {
    public static transient volatile IpChange $ipChange;

    /**
     * Static entry that needs no instance; it delegates to queryNetworkState.
     */
    public static NETSTATE getNetworkState(Context context){
        if (null != $ipChange && $ipChange instanceof IpChange) {
            // When $ipChange is set, the call and its arguments go to ipc$dispatch and its cast
            // result is returned instead of running the body.
            return (NETSTATE) $ipChange.ipc$dispatch("a.(Landroid/content/Context;)Lcom/taobao/homeai/mediaplay/utils/NetWorkUtil$NETSTATE;", new Object[]{context});
        }
        return queryNetworkState(context);
    }

    public interface NetworkStateListener {
        void onNetworkStateChanged(NETSTATE state);
    }

    public enum NETSTATE {

        NETWORK_NONE,
        NETWORK_MOBILE,
        NETWORK_WIFI;

        public static transient volatile IpChange $ipChange;

        public static Object ipc$super(NETSTATE netstate, String s, Object... os) throws InstantReloadException {
            // Always throws InstantReloadException, naming the requested string and its hashCode.
            s.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    s, Integer.valueOf(s.hashCode()), "com/taobao/homeai/mediaplay/utils/NetWorkUtil$NETSTATE"));
        }
    }

    private Context context;
    /**
     * Kept alongside the receiver's own copy; notifications go through the receiver's copy.
     */
    private NetworkStateListener listener;
    private NetBroadcastReceiver receiver;

    public NetWorkUtil(Context context) {
        this.context = context;
    }

    /**
     * Answers false when the context has been dropped, the ConnectivityManager is missing, or no
     * connected wifi NetworkInfo exists.
     */
    public boolean isWifiConnected() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("a.()Z", new Object[]{this});
        }
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same checks as isWifiConnected, for the mobile network type.
     */
    public boolean isMobileConnected() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("b.()Z", new Object[]{this});
        }
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the active network, so a connection of any type counts, not just wifi or mobile.
     */
    public boolean isNetworkConnected() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("c.()Z", new Object[]{this});
        }
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据当前活动网络的类型返回网络状态
     */
    private static NETSTATE queryNetworkState(Context context) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (NETSTATE) $ipChange.ipc$dispatch("b.(Landroid/content/Context;)Lcom/taobao/homeai/mediaplay/utils/NetWorkUtil$NETSTATE;", new Object[]{context});
        }
        // context is dereferenced without a null check, so callers must pass a non-null one.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return NETSTATE.NETWORK_WIFI;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return NETSTATE.NETWORK_MOBILE;
                }
            } else {
                return NETSTATE.NETWORK_NONE;
            }
        }
        // Also reached when no ConnectivityManager is available.
        return NETSTATE.NETWORK_NONE;
    }

    public void setListener(NetworkStateListener listener) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/mediaplay/utils/NetWorkUtil$a;)V", new Object[]{this, listener});
            return;
        }
        this.listener = listener;

        // A null listener tears down the receiver and also drops the context, so a later non-null
        // listener cannot register again on this instance.
        if (null == listener) {
            unregister();
            return;
        }

        // Only the first non-null listener creates and registers the receiver; later calls just
        // swap the listener on the existing one.
        if (null == receiver && null != context) {

            // 构造一个网络状态改变的过滤器
            receiver = new NetBroadcastReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver, filter);
        }

        if (null != receiver) {
            receiver.setListener(listener);
        }
    }

    public void unregister() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("d.()V", new Object[]{this});
            return;
        }
        if (null != receiver) {
            if (null != context) {
                // The receiver is unregistered only while the context is still held; the reference
                // is dropped either way.
                context.unregisterReceiver(receiver);
            }
            receiver = null;
        }
        // Cleared even when no receiver was registered, which makes every instance check return
        // false afterwards.
        context = null;
    }

    public static class NetBroadcastReceiver extends BroadcastReceiver {

        public static transient volatile IpChange $ipChange;

        private NetworkStateListener listener;

        /**
         * Private, so only NetWorkUtil creates receivers.
         */
        private NetBroadcastReceiver() {
        }

        public void setListener(NetworkStateListener listener) {
            if (null != $ipChange && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/mediaplay/utils/NetWorkUtil$a;)V", new Object[]{this, listener});
                return;
            }
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != $ipChange && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                return;
            }
            // Each broadcast queries the active network again through the Context the system
            // passes in, rather than reading the intent's extras.
            if ( null != listener) { //有注册有效的监听listener，才通知网络变化的信息
                NETSTATE state = getNetworkState(context);
                listener.onNetworkStateChanged(state);
            }
        }

        public static Object ipc$super(NetBroadcastReceiver receiver, String s, Object... os)
                throws InstantReloadException {
            // Always throws InstantReloadException, like NETSTATE.ipc$super.
            s.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    s, Integer.valueOf(s.hashCode()),
                    "com/taobao/homeai/mediaplay/utils/NetWorkUtil$NetBroadcastReceiver"));
        }
    }
}
