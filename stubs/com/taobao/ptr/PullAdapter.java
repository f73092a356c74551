// Stand-in for the pull-to-refresh library (com.taobao.ptr): a child view that takes part in pulls.
package com.taobao.ptr;

public interface PullAdapter {

    boolean isReadyForPullStart();

    boolean isReadyForPullEnd();

    void onPullAdapterAdded(PullBase pullBase);

    void onPullAdapterRemoved(PullBase pullBase);
}
