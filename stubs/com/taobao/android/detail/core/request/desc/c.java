// Stand-in for the detail SDK's description request callback (com.taobao.android.detail.core.request.desc,
// obfuscated name c).
package com.taobao.android.detail.core.request.desc;

import anetwork.channel.h;

import app.support.DescResult;

public interface c {

    /** The item's description. */
    void a(DescResult result);

    /** The description's dynamic part, for a description that asks for one. */
    void b(DescResult result);

    /** The request failed. */
    void a(h error);
}
