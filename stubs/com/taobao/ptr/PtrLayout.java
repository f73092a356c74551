// Stand-in for the pull-to-refresh library (com.taobao.ptr): the container's own loading view at
// one end, which a list can turn off to show its own.
package com.taobao.ptr;

public class PtrLayout {

    private boolean intrinsicDisabled;

    public void disableIntrinsicPullFeature(boolean disable) {
        intrinsicDisabled = disable;
    }

    public boolean isIntrinsicPullDisabled() {
        return intrinsicDisabled;
    }
}
