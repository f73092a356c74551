// Stand-in for the detail SDK's info protocol (com.taobao.android.detail.datasdk.protocol.adapter.optional): a pair of
// values the host gives for a context.
package com.taobao.android.detail.datasdk.protocol.adapter.optional;

import android.content.Context;

public interface InfoAdapter {
    Info getInfo(Context context);

    class Info {
        public String first;
        public String second;
    }
}
