package com.taobao.taobaoavsdk.spancache.library.file;

/**
 * The state of a cached video's spans, stored as its value: a live entry runs INIT, DOWNLOADING,
 * COMPLETE (the range SpanCacheDatabaseHelper reads back); the others mark entries on their way out.
 */
public enum SpanMetaStatus {
    INIT(0),
    DOWNLOADING(1),
    COMPLETE(2),
    REMOVING(3),
    REMOVED(4),
    ERROR(5);

    private final int value;

    SpanMetaStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean isInit() {
        return this == INIT;
    }

    public boolean isComplete() {
        return this == COMPLETE;
    }

    /** the status stored as value; an unknown value is ERROR */
    public static SpanMetaStatus fromInt(int value) {
        for (SpanMetaStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return ERROR;
    }
}
