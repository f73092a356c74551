// Stand-in for the detail SDK's description request under its readable name (the obfuscated b): start sends it with the page's extra parameters, cancel drops it; the dynamic part is asked for by sending it again.
package com.taobao.android.detail.core.request.desc;

import android.content.Context;

public class DescRequest extends b {
    private final DescRequestParams params;

    public DescRequest(Context context, DescRequestParams params, DescRequestCallback callback, boolean withDynamic) {
        super(context, params, callback);
        this.params = params;
    }

    public void start() {
        params.e = params.extraParams;
        a();
    }

    public void requestDynamic() {
        start();
    }

    public void cancel() {
        b();
    }
}
