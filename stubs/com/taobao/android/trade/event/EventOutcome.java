// Stand-in for the trade event bus's result of handling an event (detail SDK host).
package com.taobao.android.trade.event;

import android.os.Bundle;

public interface EventOutcome {
    EventOutcome SUCCESS = i.SUCCESS;
    EventOutcome FAILURE = i.FAILURE;

    boolean isSuccess();

    default Bundle getData() {
        return getExtras();
    }

    /** The result's data under its other name; a result gives one of the two. */
    default Bundle getExtras() {
        return getData();
    }
}
