/*
 * A final BaseTracker whose error, content and event hooks are empty, so those reports are
 * dropped. The parent forwarding in BaseTracker still runs.
 */
package com.taobao.taopai.tracking;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class NoOpTracker extends BaseTracker {

    @Override
    public void onError(int level, Throwable throwable, String userId, String detail) {
    }

    @Override
    protected void onContent(@NonNull String userId, String content, @Nullable Throwable throwable, @Nullable String detail) {
    }

    @Override
    protected void onEvent(String eventId, String... pairs) {
    }
}
