package com.taobao.tixel.api.media;

import android.support.annotation.NonNull;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.media.AbstractMediaPlayer;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.Closeable;

/**
 * A media renderer abstraction.
 */
public abstract class MediaCompositor extends AbstractMediaPlayer implements Closeable
{
    /** Track ID for the primary track. */
    public static final int TRACK_PRIMARY = 0;
    /** Track ID for the audio track. */
    public static final int TRACK_AUDIO = 1;

    /**
     * Prepares the player for playback.
     */
    public abstract void prepare();

    /**
     * Selects a track.
     *
     * @param track A track ID, {@link #TRACK_PRIMARY} or {@link #TRACK_AUDIO}.
     */
    public abstract void selectTrack(int track);

    /**
     * Sets the project.
     *
     * @param project The project.
     */
    public abstract void setProject(@NonNull Project project);


    /**
     * Sets the project's track.
     *
     * @param project The project.
     * @param projectTrack The track.
     */
    public abstract void setProjectTrack(@NonNull Project project, @NonNull VideoTrack projectTrack);


    /**
     * Enables/disables audio output.
     *
     * @param enable true to enable, false to disable audio rendering.
     */
    public abstract void setAudioEnabled(boolean enable);

    /**
     * Pauses the playback.
     */
    public abstract void pause();

    /**
     * Stops the playback.
     */
    public abstract void cancel();

    /**
     * Resets the player.
     */
    public abstract void reset();

    /**
     * Sets the content types to be processed by this pipeline.
     *
     * @param selector the content types
     */
    public abstract void setContent(@Composition0.Content int selector);

    /**
     * Resumes the playback.
     */
    public abstract void resume();

    /**
     * Closes the player and releases all associated resources.
     */
    @Override
    public abstract void close();

    /**
     * trackId uses the TRACK_PRIMARY and TRACK_AUDIO ids, as selectTrack does.
     */
    public abstract int getTrackLength(int trackId);
    /**
     * Declared apart from pause, cancel and close, so each implementation defines its own
     * end-of-stream step.
     */
    public abstract void finish();
    public abstract int getDuration2();
    /**
     * Width and height come from separate calls.
     */
    public abstract int getVideoWidth();
    public abstract int getVideoHeight();
}
