// Stand-in for the detail SDK's wrapper page DetailActivity (part P8's host, not yet in the build):
// the host page with the handler of its main thread.
package com.taobao.android.detail.wrapper.activity;

import android.os.Handler;
import android.os.Looper;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;

public class DetailActivity extends DetailCoreActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }
}
