// Stand-in for the network-state kit's listener of connect and disconnect events.
package com.taobao.litetao.network;

public interface NetStateListener {

    /**
     * message names the network type, e.g. "WIFI" or "MOBILE".
     */
    void onNetConnected(String message);

    void onNetDisconnected();
}
