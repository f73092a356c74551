package com.taobao.taopai.api.publish;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 0 waiting, 1 success, 2 running, 3 paused, -1 failure, -2 cancelled.
 */
@IntDef({0, 1, 2, 3, -1, -2})
@Retention(RetentionPolicy.SOURCE)
public @interface JobState {
}
