package com.taobao.taopai.business.videomerge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The "merge_state" of a "video_merge" broadcast: 1 started, 2 progress, 4 done, 0 failed.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface VideoMergeState {
}
