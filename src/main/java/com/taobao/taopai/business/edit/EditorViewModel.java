/*
 * Mediates between the edit screen and the session's project document. After loadProject, its
 * setters change the project through ProjectUtil, ask the bound compositor to reload content when
 * one is bound, and raise a data-binding property change. Player callbacks registered in
 * bindPlayer are fanned out to every EditListener in turn. One PlayerController is shared with the
 * EffectTrackEditor, which receives the same project and player. The expected order is
 * construction, loadProject, then bindPlayer, since many methods pass the project on without
 * checking it for null.
 */
package com.taobao.taopai.business.edit;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.media.AbstractMediaPlayer;
import com.taobao.tixel.api.media.MediaCompositor;
import com.taobao.tixel.dom.Node2;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.util.ArrayList;

import app.support.BitmapLoader;
import app.support.FrameSequence;
import app.support.Logger5;

public class EditorViewModel extends BaseObservable {

    private final EditSession session;

    private final SessionBootstrap sessionSource;

    /**
     * Callbacks are delivered in registration order; a listener must not add or remove listeners
     * from inside a callback, because every dispatch walks this list with a for-each loop.
     */
    private final ArrayList<EditListener> listeners = new ArrayList<>();
    private final PlayerController playbackController = new PlayerController();
    private final EffectTrackEditor effectTrackEditor = new EffectTrackEditor();

    private final BitmapLoader editorSource;

    /**
     * Null until bindPlayer; each content reload below is skipped while it is null.
     */
    private MediaCompositor player;

    /**
     * Null until loadProject; the width, height, lock and overlay group getters then fall back to
     * 0, locked or null.
     */
    private Project project;

    /**
     * The last value of the player's getDuration seen in onPlayerFrameChanged, starting at 0.
     */
    private int lastState = 0;

    public EditorViewModel(SessionBootstrap sessionSource, EditSession session) {

        this.session = session;
        this.sessionSource = sessionSource;

        // Wired here so the effect editor reads position and duration and drives playback through
        // the same controller as this model.
        this.effectTrackEditor.setPlaybackController(this.playbackController);

        // The loader is created once per view model and returned by getTimelineSource.
        this.editorSource = sessionSource.createBitmapLoader(session);
    }

    public void loadProject() {
        // Must run before the setters and track helpers; the same project goes to both helpers, so
        // all three edit one document.
        this.project = this.session.getProject();
        this.effectTrackEditor.setProject(this.project);
        this.playbackController.setProject(this.project);
    }

    public BitmapLoader getTimelineSource() {
        return this.editorSource;
    }

    public FrameSequence getEditSession() {
        // A new frame sequence is built from the session's tracks on each call rather than cached.
        return this.sessionSource.createFrameSequenceFromTracks(this.session);
    }

    public int getProjectWidth() {
        return this.project == null ? 0 : this.project.getWidth();
    }

    public int getProjectHeight() {
        return this.project == null ? 0 : this.project.getHeight();
    }

    public boolean isProjectLocked() {
        // A missing project counts as locked, so an unloaded editor reads as not editable.
        return this.project == null || ProjectUtil.isLocked(this.project);
    }

    public void addListener(EditListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(EditListener listener) {
        this.listeners.remove(listener);
    }

    public void saveListeners() {
        for (EditListener listener : this.listeners) {
            listener.save();
        }
    }

    public void notifyVideoCut() {
        for (EditListener listener : this.listeners) {
            listener.videoCut();
        }
    }

    public TextTrack getTextTrack() {
        return ProjectUtil.getTextTrack(this.project);
    }

    @Nullable
    public TrackGroup getTrackGroup() {
        return this.project == null ? null : ProjectUtil.getOverlayTrackGroup(this.project);
    }

    public void addTextTrack(TextTrack textTrack) {
        ProjectUtil.addTextTrack(this.project, textTrack);
    }

    public void removeTextTrack(TextTrack textTrack) {
        ProjectUtil.removeTextTrack(this.project, textTrack);
    }

    /** Removes every text overlay's track; the font panel puts back those still shown. */
    public void clearTextTracks() {
        // Text tracks are collected first and removed afterwards, so the group's child list is not
        // changed while it is being iterated.
        TrackGroup group = getTrackGroup();
        if (group == null) {
            return;
        }
        ArrayList<Node2> texts = new ArrayList<>();
        for (Node2 node : group.getChildNodes()) {
            if (node instanceof TextTrack) {
                texts.add(node);
            }
        }
        for (Node2 node : texts) {
            group.removeChild(node);
        }
    }

    /** A new text track shown from the playback position for up to 3 s. */
    public TextTrack createTextTrack() {
        // Example: at position 8500 ms in a 10000 ms video the end is min(11500, 10000) = 10000,
        // so the track lasts 1.5 s. A project must be loaded.
        TextTrack track = this.project.getDocument().createNode(TextTrack.class);
        int start = this.playbackController.getPositionMillis();
        ProjectUtil.setEndTime(track, Math.min(start + 3000, this.playbackController.getVideoDurationMillis()));
        ProjectUtil.setStartTime(track, start);
        return track;
    }

    /** The part of the music that plays, from left to right (ms) of the music's seek line. */
    public void setMusicRange(int left, int right, int scroll) {
        AudioTrack audioTrack = getAudioTrack();
        if (audioTrack == null) {
            return;
        }
        // The trim is applied in place to the existing audio track; with no audio track the method
        // returns before any reload or property change.
        ProjectUtil.setTrackTrim(audioTrack, left, right);
        if (this.player != null) {
            this.player.setContent(16);
        }
        this.notifyPropertyChanged(2);
    }

    public boolean isAudioTrackEmpty() {
        return ProjectUtil.isEmpty(getAudioTrack());
    }

    public void removeAudioTrack() {
        // Passing null music clears the background music, with the same reload and notification as
        // setting it.
        setBackgroundMusic(null);
    }

    /** The clips carry their own sound. */
    public boolean hasOriginalAudio() {
        return this.project != null && !ProjectUtil.isEmpty(this.project);
    }

    public void resetProject() {
        ProjectUtil.reset(this.project);
    }

    public void refreshPreview() {
        // The timeline is recomputed before the player reloads, so the compositor reads the
        // updated document.
        ProjectUtil.updateTimeline(this.project);
        if (null != this.player) {
            this.player.setContent(16);
        }
        this.notifyPropertyChanged(1);
    }

    public PlayerController getPlaybackController() {
        return this.playbackController;
    }

    /**
     * Reached from the player's progress listener through onPlayerTime; all listeners run before
     * the bindable property change is raised.
     */
    public void dispatchTimeChanged(AbstractMediaPlayer mp, long currentPosition) {
        for (EditListener listener : this.listeners) {
            listener.onTimeChanged(mp, currentPosition);
        }
        notifyPropertyChanged(4);
    }

    public void dispatchPlayerState(AbstractMediaPlayer mp) {
        for (EditListener listener : this.listeners) {
            listener.onPlayerStateChange(mp);
        }
    }

    public void dispatchTimelineChanged() {
        for (EditListener listener : this.listeners) {
            listener.onTimelineChanged();
        }
    }

    public void bindPlayer(MediaCompositor player) {
        this.player = player;
        this.effectTrackEditor.setPlayer(player);
        this.playbackController.setPlayer(player);

        // Player events reach this model's listeners through these three method references, so
        // events fired before bindPlayer are never seen.
        player.setStateListener(this::onPlayerFrameChanged);
        player.setProgressListener(this::onPlayerTime);
        player.setCompletionListener(this::dispatchPrimaryCompletion);
    }

    public EffectTrackEditor getEffectTrackEditor() {
        return effectTrackEditor;
    }

    AudioTrack getAudioTrack() {
        return ProjectUtil.getAudioTrack(this.project);
    }

    @Bindable
    public float getVolume() {
        return ProjectUtil.getVolume(this.project);
    }

    public void setVolume(float volume) {
        // An unchanged value, by exact float comparison, returns early, so no reload or property
        // change is triggered.
        if (ProjectUtil.getVolume(this.project) == volume) {
            return;
        }
        ProjectUtil.setVolume(this.project, volume);

        if (this.player != null) {
            this.player.setContent(32);
        }
        this.notifyPropertyChanged(6);
    }

    @Bindable
    public float getSpeed() {
        return ProjectUtil.getSpeed(this.project);
    }

    public void setSpeed(float speed) {
        // Same early return as setVolume; a speed change reloads with the content flag the track
        // setters use rather than the one setVolume uses.
        if (ProjectUtil.getSpeed(this.project) == speed) {
            return;
        }
        ProjectUtil.setSpeed(this.project, speed);

        if (this.player != null) {
            this.player.setContent(16);
        }
        this.notifyPropertyChanged(6);
    }

    // the audio is available
    public boolean hasAudio() {
        return ProjectUtil.isAudioAvailable(this.getAudioTrack());
    }

    public long getDuration() {
        return ProjectUtil.getDurationMillis(this.project);
    }

    public void setBackgroundMusic(MusicInfo info) {
        ProjectUtil.setMusic(this.project, info);

        if (this.player != null) {
            this.player.setContent(16);
        }

        this.notifyPropertyChanged(1);
    }

    public void updateAudioTrack(float trimIn, float trimOut, float volume) {
        // Trim and volume are written together before a single reload and notification; with no
        // audio track the call does nothing.
        AudioTrack audioTrack = ProjectUtil.getAudioTrack(this.project);
        if (audioTrack == null) {
            return;
        }

        ProjectUtil.setTrackTrim(audioTrack, trimIn, trimOut);
        ProjectUtil.setTrackVolume(audioTrack, volume);

        if (this.player != null) {
            this.player.setContent(16);
        }
        this.notifyPropertyChanged(2);
    }

    private void onPlayerFrameChanged(AbstractMediaPlayer mp, int timelineWidth, int timelineHeight) {
        // Worked case: lastState starts at 0, so the first frame whose duration is nonzero, say
        // 15000, fires onTimelineChanged once; later frames with the same value only dispatch the
        // player state and the property change.
        int state = mp.getDuration();
        if (this.lastState != state) {
            this.lastState = state;
            this.dispatchTimelineChanged();
        }
        this.dispatchPlayerState(mp);
        this.notifyPropertyChanged(5);
    }

    private void onPlayerTime(AbstractMediaPlayer mp, long timeMs) {
        this.dispatchTimeChanged(mp, timeMs);
    }

    /** The progress listener class's handler (_$$Lambda$e$BOzBfaG8h4VGLmR0YD4yBoLf4PY). */
    static void _lambda$BOzBfaG8h4VGLmR0YD4yBoLf4PY(EditorViewModel model, AbstractMediaPlayer mp, int progress) {
        model.onPlayerTime(mp, progress);
    }

    private void dispatchPrimaryCompletion(AbstractMediaPlayer mp) {
        for (EditListener listener : this.listeners) {
            listener.onPrimaryCompletion();
        }
    }

    @NonNull
    public TrackGroup getRootTrackGroup() {
        // The project is read from the session directly, so this works before loadProject has
        // stored one.
        return ProjectUtil.getVideoTrackGroup(this.session.getProject());
    }

    public void setAudioEnabled(boolean enabled) {
        ProjectUtil.setAudioEnabled(this.project, enabled);
    }

    public boolean applyTrimRange(long in, long out) {

        TixelDocument document = this.project.getDocument();

        TrackGroup trackGroup = this.getRootTrackGroup();

        // The root group's video tracks are trimmed in place; the loop below casts every remaining
        // child to VideoTrack, so the group must hold only video tracks.
        ProjectUtil.trim(document, trackGroup, in, out);

        for (Node2 node : trackGroup.getChildNodes()) {
            VideoTrack videoTrack = (VideoTrack) node;
            Logger5.errorFormat("EditorModel", "[%.3f -> %.3f) startTime=%.2f", videoTrack.getInPoint(), videoTrack.getOutPoint(), videoTrack.getStartTime());
        }

        // The result is true only if some track survives the trim; audio is switched on only then,
        // and an empty result leaves the audio setting as it was.
        boolean trimmed = trackGroup.hasChildNodes();
        if (trimmed) {
            this.setAudioEnabled(true);
        }
        return trimmed;
    }
}
