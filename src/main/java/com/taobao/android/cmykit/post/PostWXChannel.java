/*
 * Declares integer codes for post events: failure, start, success and delete. The protected
 * constructor passes null for all three WXChannelBase arguments.
 */
package com.taobao.android.cmykit.post;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.support.WXChannelBase;

/**
 * 帖子相关事件通知
 */
public class PostWXChannel extends WXChannelBase {
    public static final int EVENT_POST_FAIL = -1;
    public static final int EVENT_POST_START = 0;
    public static final int EVENT_POST_SUCCESS = 1;
    public static final int EVENT_POST_DELETE = 2;

    protected PostWXChannel() {
        super(null, null, null);
    }

    /**
     * This annotation is kept only in source, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
    }
}
