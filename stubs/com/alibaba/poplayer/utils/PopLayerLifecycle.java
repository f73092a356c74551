// Stand-in for the PopLayer popup SDK: its life cycle, of which the app's callback is told when the SDK is set up
// (onInit) and when it is ready (onSdkReady).
package com.alibaba.poplayer.utils;

public class PopLayerLifecycle {

    public interface Callback {

        void onInit();

        void onSdkReady();
    }
}
