// Stand-in for the trade event bus's plain result (obfuscated name i, detail SDK host): success or failure, no data.
package com.taobao.android.trade.event;

import android.os.Bundle;

public class i implements EventOutcome {
    public static final i SUCCESS = new i(true);
    public static final i FAILURE = new i(false);

    private final boolean success;

    public i(boolean success) {
        this.success = success;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public Bundle getData() {
        return null;
    }
}
