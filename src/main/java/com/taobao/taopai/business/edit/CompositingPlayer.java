/*
 * Plays an edited project by running two StateMediaPlayers side by side. One renders the video
 * track onto the stage's input surface, and the other plays the background audio track at
 * trackIndex. Setting a project sizes and applies the stage and reloads the audio player. It then
 * loads the video track on a background pool and delivers it on the main thread. The video
 * player's progress and completion move the stage timestamp. Audio is kept in step by seeking it
 * to the video position plus an offset, wrapped by the audio duration, after a video seek, on
 * video completion and whenever the audio player changes state and is not playing. close disposes
 * any pending load and releases both players and the stage.
 */
package com.taobao.taopai.business.edit;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.AbstractMediaPlayer;
import com.taobao.taopai.media.StateMediaPlayer;
import com.taobao.taopai.mediafw.AudioTrackNodes;
import com.taobao.taopai.mediafw.impl.TimeEditor;
import com.taobao.taopai.stage.FrameSource;
import com.taobao.taopai.stage.StageController;
import com.taobao.taopai.tracking.BaseTracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.tixel.api.media.MediaCompositor;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TrimTimeEdit;
import com.taobao.tixel.dom.v1.TimeEdit;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.ProjectUtils;
import com.taobao.tixel.nle.TrackUtil;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import app.support.BackgroundSchedulers;
import app.support.Logger6;
import app.support.SchedulerProvider;

/**
 * This is a composition player, it will mux the video track and audio track dynamically.
 */
public class CompositingPlayer extends MediaCompositor implements SurfaceHolder.Callback {

    private final StageController stage;
    /**
     * Frame source taken from the stage: its input holder supplies the video surface through the
     * SurfaceHolder callbacks, and it receives the playback timestamp in nanoseconds.
     */
    private FrameSource stageTimeline;
    /**
     * Pending video-track load; a new load disposes it first, so an older result cannot overwrite
     * a newer one.
     */
    private Disposable subscription;
    /**
     * background audio stream offset in ms
     */
    private int audioOffset = Integer.MAX_VALUE;
    /**
     * The current playback audio stream index.
     */
    private int trackIndex = -1;
    private final StateMediaPlayer videoPlayer;
    private final StateMediaPlayer audioPlayer;
    /**
     * Stays null until a project is set; audio seeks, audio reloads and setContent return early
     * while it is null.
     */
    private DefaultProject project;
    private final BaseTracker tracker = TrackerFactory.getDefault();

    /**
     * The stage must expose a FrameSource component. The video player needs a surface before it
     * plays. Both players start on their own once ready.
     */
    public CompositingPlayer(Context context, Handler handler, StageController stage) {
        this.stage = stage;
        stageTimeline = this.stage.getComponent(FrameSource.class);
        stageTimeline.getInputHolder().addCallback(this);
        this.videoPlayer = new StateMediaPlayer();
        this.videoPlayer.setSurfaceRequired(true);
        this.videoPlayer.setAutoStart(true);
        this.audioPlayer = new StateMediaPlayer();
        this.audioPlayer.setAutoStart(true);
        this.videoPlayer.setCompletionListener(this::onPlaybackReset);
        this.videoPlayer.setProgressListener(this::onPlaybackTime);
        this.videoPlayer.setStateListener(this::onPlaybackUpdate);
        this.audioPlayer.setStateListener(this::onAudioProgress);
    }

    /**
     * Audio loops while the video plays, so a background track shorter than the video keeps going;
     * it stops looping once the video stops.
     */
    private void onPlaybackUpdate(AbstractMediaPlayer player, int oldState, int newState) {
        notifyStateChanged(oldState, newState);

        if (player.isPlaying()) {
            this.audioPlayer.setLooping(true);
        } else {
            this.audioPlayer.setLooping(false);
        }
    }

    /**
     * Progress arrives in milliseconds and the stage wants nanoseconds: 1500 ms becomes
     * 1,500,000,000 ns.
     */
    private void onPlaybackTime(AbstractMediaPlayer sender, int progress) {
        notifyProgress(progress);

        stageTimeline.updateTimestamp(TimeUnit.MILLISECONDS.toNanos(progress));
    }

    /**
     * After video completion the audio goes back to its offset position and the stage returns to
     * time zero, ready for the next pass.
     */
    private void onPlaybackReset(AbstractMediaPlayer sender) {
        notifyCompletion();
        seekAudioTo(0);
        stageTimeline.updateTimestamp(0);
    }

    /**
     * On any audio state change that leaves it not playing, it is realigned to the video's current
     * position; seekAudioTo does nothing until the audio duration is known.
     */
    private void onAudioProgress(AbstractMediaPlayer sender, int state, int prevState) {
        if (!this.audioPlayer.isPlaying()) {
            seekAudioTo(this.videoPlayer.getCurrentPosition());
        }
    }

    /**
     * prepare mutes both players and finish unmutes them, through setMuted.
     */
    @Override
    public void prepare() {
        setMuted(true);
    }

    @Override
    public void pause() {
        reset();
        // As the record page calls them, the stage host's start releases the stage and stop
        // brings it back.
        stage.start();
    }

    /**
     * Reverses pause: stops the stage, then turns looping back on.
     */
    @Override
    public void cancel() {
        stage.stop();
        resume();
    }

    @Override
    public void finish() {
        setMuted(false);
    }

    @Override
    public void setProject(@NonNull Project project) {
        // Any Project that is not a DefaultProject fails this cast; the video track is then loaded
        // asynchronously.
        DefaultProject project2 = (DefaultProject) project;
        setProjectSource(project, ProjectUtils.loadVideoTrack(project2));
    }

    @Override
    public void setProjectTrack(@NonNull Project project, @NonNull VideoTrack track) {
        // A null track leaves everything unchanged, including the stored project.
        if (null == track) {
            return;
        }
        setProjectSource(project, Single.just(track));
    }

    /**
     * The project is stored first because reloadAudioTrack and later seeks read it. It is
     * dereferenced for its document size, so it must be non-null. The stage is applied with flags
     * -1 before audio is reloaded and the video load is started.
     */
    private void setProjectSource(Project project, Single<VideoTrack> source) {
        this.project = (DefaultProject) project;
        this.stage.setSize(project.getDocument().getWidth(), project.getDocument().getHeight());
        final int all = -1;
        if (null != project) {
            this.stage.apply(project, all);
        }
        reloadAudioTrack();
        subscribeVideoTrack(source);
    }

    @Override
    public void selectTrack(int track) {
        // The index is only stored and passed to the stage. The audio player keeps its current
        // source until reloadAudioTrack runs, either from setProjectSource or from setContent with
        // bit 0x10.
        this.trackIndex = track;
        this.stage.selectAudioTrack(this.trackIndex);
    }

    @Override
    public int getDuration2() {
        return trackIndex;
    }

    @Override
    public void reset() {
        setLooping(false);
    }

    @Override
    public void resume() {
        setLooping(true);
    }

    @Override
    public boolean seekTo2(int progress) {
        // The audio follows only when the video player accepted the seek.
        boolean seeked = this.videoPlayer.seekTo2(progress);
        if (seeked) {
            seekAudioTo(progress);
        }
        return seeked;
    }

    /**
     * The offset is the loaded video track's in point once known, and otherwise the audio track's
     * trim start. The result wraps by the audio duration. Example: progress 7000, offset 2000 and
     * duration 4000 give 9000 % 4000 = 1000 ms.
     */
    private void seekAudioTo(int progress) {
        if (this.project == null) {
            return;
        }

        AudioTrack audioTrack = TrackUtil.getAudioTrack(this.project, this.trackIndex);

        if (audioTrack == null) {
            return;
        }

        int duration = this.audioPlayer.getDuration();
        if (duration <= 0) {
            Logger6.d("CompositingPlayer", "audio player not ready");
            return;
        }

        int offset = this.audioOffset;
        if (Integer.MAX_VALUE == this.audioOffset) {
            offset = getRangeStartMillis(audioTrack);
        }

        progress += offset;
        this.audioPlayer.seekTo2(progress % duration);
    }

    @Override
    public void close() {
        // Disposing first keeps a late load result from being applied to players that are about to
        // be released.
        if (null != this.subscription) {
            this.subscription.dispose();
            this.subscription = null;
        }
        this.videoPlayer.release();
        this.audioPlayer.release();
        this.stage.close();
    }

    @Override
    public void setContent(int changeFlags) {
        if (project == null) {
            return;
        }

        // Bits under mask 0x75cf are handed to the stage. Bits 0x200 or 0x20 reload the video
        // track asynchronously, and bit 0x10 reloads the audio track.
        if ((changeFlags & 0x75cf) != 0) {
            this.stage.apply(this.project, changeFlags);
        }
        if ((changeFlags & 0x200) != 0) {
            refreshVideoTrack();
        }
        if ((changeFlags & 0x20) != 0) {
            refreshVideoTrack();
        }
        if ((changeFlags & 0x10) != 0) {
            reloadAudioTrack();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The video player only gets a surface while the frame source's input surface exists, and
        // it loses it when that surface is destroyed.
        this.videoPlayer.setSurface2(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.videoPlayer.setSurface2((Surface) null);
    }

    private void reloadAudioTrack() {
        if (project == null) {
            return;
        }
        AudioTrack track = TrackUtil.getAudioTrack(project, trackIndex);

        // When there is no audio track at trackIndex, the source and time editor are cleared.
        // Otherwise the path, volume, mute flag and a trim time editor all come from the track.
        if (track == null) {
            this.audioPlayer.setDataSource((String) null);
            this.audioPlayer.setTimeEditor(null);
        } else {
            this.audioPlayer.setDataSource(track.getPath());
            this.audioPlayer.setVolume(track.getVolume());
            this.audioPlayer.setMuted2(track.isMute());
            TimeEditor trimNode = AudioTrackNodes.createTrimNode(track);
            this.audioPlayer.setTimeEditor(trimNode);
        }
    }

    private void refreshVideoTrack() {
        if (null == this.project) {
            return;
        }
        subscribeVideoTrack(ProjectUtils.loadVideoTrack(this.project));
    }

    private void subscribeVideoTrack(Single<VideoTrack> source) {
        if (null != this.subscription) {
            this.subscription.dispose();
            this.subscription = null;
        }
        // The load runs on the background thread pool and its result arrives on the main thread as
        // (track, error).
        this.subscription = source.subscribeOn(BackgroundSchedulers.THREAD_POOL).observeOn(SchedulerProvider.mainThread()).subscribe(this::onVideoTrackLoaded);
    }

    private void onVideoTrackLoaded(VideoTrack track, Throwable error) {
        // On error the failure is reported and the players keep their current source.
        if (null != error) {
            this.tracker.reportError(0, error);
            return;
        }

        this.subscription = null;
        this.videoPlayer.setDataSource(track.getPath());
        this.videoPlayer.setVolume(track.getVolume());
        this.videoPlayer.setMuted2(TrackUtil.isMuted(track));
        // The in point in seconds becomes whole milliseconds: 2.5 s gives 2500; the cast truncates
        // any remainder.
        this.audioOffset = (int) (track.getInPoint() * 1000);
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        this.videoPlayer.setAutoStart(enabled);
    }

    @Override
    public int getVideoWidth() {
        return videoPlayer.getDuration();
    }

    @Override
    public int getVideoHeight() {
        return videoPlayer.getCurrentPosition();
    }

    @Override
    public int getTrackLength(int i) {
        // Index 0 returns the value of getVideoHeight, index 1 the audio player's current
        // position, and any other index 0.
        switch (i) {
            case 0:
                return getVideoHeight();

            case 1:
                return audioPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return this.videoPlayer.isPlaying();
    }

    @Override
    public boolean supportsSeek() {
        return this.videoPlayer.supportsSeek();
    }

    @Override
    public void setMuted(boolean muted) {
        this.videoPlayer.setMuted(muted);
        this.audioPlayer.setMuted(muted);
    }

    @Override
    public boolean isPrepared() {
        return this.videoPlayer.isPrepared();
    }

    @Override
    public void setLooping(boolean looping) {
        // Audio looping is switched on here only while the video plays and is never switched off
        // here; onPlaybackUpdate turns it off when the video stops.
        this.videoPlayer.setLooping(looping);
        if (this.videoPlayer.isPlaying()) {
            this.audioPlayer.setLooping(true);
        }
    }

    @Override
    public int getDuration() {
        return videoPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return videoPlayer.getCurrentPosition();
    }

    /**
     * Converts a trim range start from seconds to milliseconds, for example 1.25 to 1250. Any
     * other time edit, or none, gives 0.
     */
    private int getRangeStartMillis(AudioTrack track) {
        TimeEdit timeEdit = track.getTimeEdit();
        if (timeEdit instanceof TrimTimeEdit) {
            return (int) (((TrimTimeEdit) timeEdit).getRangeStart() * 1000);
        }
        return 0;
    }
}
