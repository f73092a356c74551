/*
 * Implements the detail SDK's lifecycle callback; the constructor discards its context and each
 * change only formats a local message.
 */
package com.taobao.tphome.detail;

import android.content.Context;

import com.taobao.android.detail.core.open.DetailLifecycleCallback;

public class DetailLifecycleListener implements DetailLifecycleCallback {
    private static final String  TAG = "c";
    public DetailLifecycleListener(Context context){

    }

    @Override
    public void onLifecycleChange(String s) {
        String msg = "lifecycleChange 详情生命周期监听 s ：" + s;
    }
}
