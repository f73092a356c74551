// Stand-in for the network-state kit: a connectivity receiver that tells its listeners when the
// network connects or drops.
package com.taobao.litetao.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * register attaches a single receiver to connectivity broadcasts on the app context, once per run;
 * since connected starts null, its first broadcast always notifies each listener.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {
    private static final List<NetStateListener> listeners = new CopyOnWriteArrayList<>();
    private static NetStateChangeReceiver receiver;
    private Boolean connected;

    public static synchronized void register(Context context) {
        if (receiver != null || context == null) {
            return;
        }
        receiver = new NetStateChangeReceiver();
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void addListener(NetStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Tells the listeners only when the state changes from the last one seen.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean now = info != null && info.isConnected();
        if (connected != null && connected == now) {
            return;
        }
        connected = now;
        for (NetStateListener listener : listeners) {
            if (now) {
                listener.onNetConnected(info.getTypeName());
            } else {
                listener.onNetDisconnected();
            }
        }
    }
}
