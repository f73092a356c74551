/*
 * Host contract the stages work against. It gives them the Android context, GL context, clock and
 * tracker, and it accepts what they attach: sources, handlers, frame renderers, result renderers,
 * a pending-frame tracker and output surfaces. Stages use isReady and releaseStage to pass on
 * finished content, and getFrameTime to learn which frame a flush targets.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.support.Clock;
import com.taobao.taopai.mediafw.FrameRenderer;
import com.taobao.taopai.mediafw.MediaHandler;
import com.taobao.taopai.mediafw.MediaSource;
import com.taobao.taopai.opengl.GLContext;
import com.taobao.taopai.opengl.GLTexture;
import com.taobao.taopai.tracking.BaseTracker;

public abstract class StageHost2
{
    public abstract Context getContext();

    public abstract void setSize(int width, int height);

    public abstract void attachSource(MediaSource source);

    public abstract void attachHandler(MediaHandler handler);

    public abstract void attachFrameRenderer(FrameRenderer r);

    public abstract void bindSurface(@Nullable GLTexture surface, int width, int height);

    public abstract void bindSurfaceTimed(@Nullable GLTexture surface, int width, int height, int speed);

    public abstract void attachPipeline(PendingFrame content);

    public abstract void attachRenderer(ResultListener r);

    public abstract boolean setViewState(TimedValue tm);

    public abstract GLContext getGlContext();

    public abstract @NonNull Clock getClock();

    public abstract BaseTracker getTracker();

    /**
     * FrameFeeder calls this only after storing content in its tracker, and only when isReady
     * returns true.
     */
    public abstract void releaseStage();

    public abstract boolean isReady();

    /**
     * FrameFeeder reads this on flush, and the value becomes the camera frame timestamp it waits
     * for.
     */
    public abstract long getFrameTime();
}
