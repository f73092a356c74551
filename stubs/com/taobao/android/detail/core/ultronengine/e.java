// Stand-in for the detail SDK's Ultron engine (com.taobao.android.detail.core.ultronengine): the page's Ultron instance and the holders it made, which follow the page's lifecycle.
package com.taobao.android.detail.core.ultronengine;

import android.content.Context;

import com.alibaba.android.ultron.vfw.instance.b;

import java.util.ArrayList;
import java.util.List;

public class e {

    private final b instance;
    private final List<d> holders = new ArrayList<>();

    public e(Context context) {
        instance = new b(context);
    }

    public b c() {
        return instance;
    }

    /** Keeps the holder for the page's lifecycle. */
    public void a(d holder) {
        holders.add(holder);
    }
}
