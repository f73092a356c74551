// Stand-in for the detail SDK's description request callback under its readable name (the obfuscated c).
package com.taobao.android.detail.core.request.desc;

import anetwork.channel.h;

import app.support.DescResult;

public interface DescRequestCallback extends c {
    void onStaticSuccess(DescResult descResult);

    void onStaticFailure(h error);

    void onDynamicSuccess(DescResult descResult);

    @Override
    default void a(DescResult result) {
        onStaticSuccess(result);
    }

    @Override
    default void b(DescResult result) {
        onDynamicSuccess(result);
    }

    @Override
    default void a(h error) {
        onStaticFailure(error);
    }
}
