/*
 * Abstract frame sink, used as the camera's picture capture observer; dispatch takes a non-null
 * frame and an optional context.
 */
package com.taobao.tixel.api.media;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.taopai.media.TimedFrameRef;

public abstract class MediaDispatcher {
    public abstract void dispatch(@NonNull final TimedFrameRef<?> ref, @Nullable Object context);
}
