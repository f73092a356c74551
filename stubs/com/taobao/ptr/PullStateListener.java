// Stand-in for the pull-to-refresh library (com.taobao.ptr): a view told of a pull's stages.
package com.taobao.ptr;

public interface PullStateListener {

    void onRefreshing();

    void onCompleteUpdate(CharSequence tip);

    void onReset();
}
