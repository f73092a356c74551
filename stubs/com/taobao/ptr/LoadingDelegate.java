// Stand-in for the pull-to-refresh library (com.taobao.ptr): what a pull's loading view shows.
package com.taobao.ptr;

public interface LoadingDelegate {

    void onRefreshing();

    void onCompleteUpdate(CharSequence tip);

    void onReset();
}
