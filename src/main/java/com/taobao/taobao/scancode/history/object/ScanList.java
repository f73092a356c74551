package com.taobao.taobao.scancode.history.object;

/**
 * The scanner's saved history state: whether the history could last be brought up to date over the network.
 */
public class ScanList {

    private boolean networkAvailable = true;

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }
}
