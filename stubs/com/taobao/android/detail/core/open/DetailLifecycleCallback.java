// Stand-in for the detail SDK's host lifecycle callback (com.taobao.android.detail.core.open); the
// detail host page tells it each lifecycle change by name.
package com.taobao.android.detail.core.open;

public interface DetailLifecycleCallback {
    void onLifecycleChange(String s);
}
