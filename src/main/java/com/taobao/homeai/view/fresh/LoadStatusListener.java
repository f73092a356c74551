/*
 * Callback interface with onLoad and onStop, where onStop receives one of the integer status codes
 * declared here.
 */
package com.taobao.homeai.view.fresh;

public interface LoadStatusListener {

    public static final int LOAD_STATUS_FINISH = 1;
    public static final int LOAD_STATUS_FAILED = 2;
    public static final int LOAD_STATUS_OVER = 3;

    public static final int LOAD_STATUE_OVER_HEAD = 4;

    void onLoad();
    void onStop(int overState);
}
