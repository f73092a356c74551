/*
 * Listens for connectivity-change broadcasts and turns the current connection into a connect-type
 * name through LtNetWorkUtils. It passes that name to dispatchConnectChange, which separates the
 * disconnected case from every other case over the listener list. The constructor is private, so
 * instances can be created only inside this class.
 */
package com.taobao.android.cmykit.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.taobao.android.cmykit.utils.LtNetWorkUtils;

import java.util.ArrayList;
import java.util.List;

public class NetStateChangeReceiver extends BroadcastReceiver {

    private List<Object> listeners = new ArrayList<>();

    private NetStateChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // The enum constant's name is passed on, not the enum value.
            String connectType = LtNetWorkUtils.getConnectType(context).name();
            dispatchConnectChange(connectType);
        }
    }

    private void dispatchConnectChange(String connectType) {
        if (connectType == LtNetWorkUtils.ConnectType.CONNECT_TYPE_DISCONNECT.name()) {
            for (Object listener: listeners) {

            }
        } else {
            for (Object listener: listeners) {

            }
        }
    }
}
