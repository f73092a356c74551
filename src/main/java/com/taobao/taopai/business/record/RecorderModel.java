/*
 * Holds the state of a camera recording screen and turns user choices into project settings,
 * recorder configuration and clip timing. Speed level, aspect ratio, filter, beauty and music are
 * written into the Project through ProjectUtil and, where a Composition0 is set, pushed on with
 * composition.apply, while bindable changes are announced with notifyPropertyChanged. Preview
 * size, aspect ratio and orientation feed updateLayout, which computes the even output size and
 * the preview-to-output transform that buildRecorderConfig copies when a take starts. Takes are
 * kept by the ClipTimeline, whose duration and limit follow speed and zoom, and the MediaSession's
 * integer state answers isRecording, isCapturing and isIdle.
 */
package com.taobao.taopai.business.record;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.media.AudioFormat;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautyfilter.BeautyFilterConfig;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.module.capture.PasterSelectionState;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.request.recordtag.TagModel;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.ut.VideoRecordingTracker;
import com.taobao.taopai.clip.Clip;
import com.taobao.taopai.clip.ClipState;
import com.taobao.taopai.clip.ClipTimeline;
import com.taobao.taopai.dlc.DlcContext;
import com.taobao.taopai.dlc.FileCache;
import com.taobao.taopai.dlc.MaterialCategory;
import com.taobao.taopai.media.MediaFormatUtil;
import com.taobao.taopai.stage.TrackPublisher;
import com.taobao.tixel.api.media.MediaComponent;
import com.taobao.tixel.api.media.MediaSession;
import com.taobao.tixel.api.media.RecorderConfig;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.support.DuplexMediaStream;
import app.support.Logger5;
import app.support.Matrix3Ops;
import app.support.MediaStream;

public class RecorderModel extends BaseObservable {

    public static final String RECORD_STATE_CAP_START = "record_cap_start";
    public static final String RECORD_STATE_CAP_PAUSE = "record_cap_pause";

    public static final String CAMERA_STATE_STOP = "camera_state_stop";
    public static final String CAMERA_STATE_OPEN = "camera_state_open";
    public static final String CAMERA_STATE_PREVIEWSTART = "camera_state_previewStart";
    public static final String CAMERA_STATE_CONFIGURE = "camera_state_configure";

    public static final int WORKFLOW_TYPE_NORMAL = 0;
    public static final int WORKFLOW_TYPE_QA = 1;
    public static final int WORKFLOW_TYPE_TEMPLATE = 2;

    public static final String MODE_VIDEO = "record_mode_video";
    public static final String MODE_PIC = "record_mode_pic";

    /**
     * getSpeedFactor maps levels -2 to 2 onto 1/3, 0.5, 1, 2 and 3 in that order: factors below 1
     * for negative levels and above 1 for positive ones.
     */
    public static final int SPEED_LEVEL_MIN = -2;
    public static final int SPEED_LEVEL_MAX = 2;
    public static final float SPEED_LEVEL_F2 = 3.0F;
    public static final float SPEED_LEVEL_F1 = 2.0F;
    public static final float SPEED_LEVEL_0 = 1.0F;
    public static final float SPEED_LEVEL_S1 = 0.5F;
    public static final float SPEED_LEVEL_S2 = 1.0F / 3.0F;

    /**
     * Audio stream that is also the session's output surface; configureAudioFormat sets its track,
     * and it is started, stopped and closed from this model.
     */
    private final DuplexMediaStream recorder;
    /**
     * isClipSessionIdle treats a null timeline as idle, and applyClipTiming skips it.
     */
    private final ClipTimeline clipSession;
    private final Project project;
    private final TaopaiParams params;
    private final MediaSession recorderInstance;

    private final MusicPlayerManager media;
    private final FileCache resourceLoader;
    private final PasterSelectionState captureModule;

    private String captureMode = MODE_VIDEO;
    private Composition0 composition;
    private String status = "";

    private boolean previewing;
    private boolean locked;
    private boolean mirrored;
    private boolean faceDetect;
    private boolean gridVisible;
    private boolean audioEnabled;
    private boolean qnaTopic;

    /**
     * Length of each self-timer run; startCountdown copies it into countdown.
     */
    private int countdownSeconds = 3;
    /** How the record button takes: 0 a tap starts and stops, 1 a take lasts while it is held. */
    private int timerMode;
    /**
     * Seconds left; 0 means no countdown is running.
     */
    private int countdown = 0;

    private int previewWidth = 720;
    private int previewHeight = 1280;
    /**
     * Last orientation passed to setOrientation; displayRotation takes this value only when
     * updateLayout runs while isRotationLocked is false, and is the one the layout uses.
     */
    private int rotation;
    private int displayRotation;
    private int outputWidth;
    private int outputHeight;
    /**
     * Duration in ms at speed factor 1, scaled by computeTargetDuration.
     */
    private int baseDuration;
    private int cameraFacing;
    /**
     * Zoom in thousandths: 1500 is a scale of 1.5.
     */
    private int scalePermille;
    /**
     * 3x3 column-major preview-to-output matrix, identity until updateLayout rebuilds it in place;
     * getTransform hands out this same array.
     */
    private final float[] transform = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
    /**
     * Top trims indexed by aspect type in updateLayout: type 8 uses [0], 2 uses [1], 4 uses [2]
     * and 1 uses [3]; null means no trim.
     */
    private int[] cropSizes;
    /**
     * Aspect types that nextAspectRatio steps through, in order, wrapping at the end.
     */
    private ArrayList<Integer> cycleValues;

    private BeautyFilterConfig beautyProvider;
    private final BeautyFilterManager filterProvider;

    /**
     * Uptime in ms at which the session was last seen in state 1; getRecordedElapsed measures from
     * it.
     */
    private long recordStartTime;

    private RecorderCallback callback;
    private RecordButtonController controller;

    private String title;

    public interface RecorderCallback {
        /** The record page's switch to the Q&A flow. */
        default void tochangeQna() {
        }
    }

    @Inject
    public RecorderModel(
            TaopaiParams params,
            DuplexMediaStream recorder,
            ClipTimeline clipSession,
            Project project,
            int[] cropSizes,
            DlcContext context,
            MediaSession mediaSession,
            MusicPlayerManager mediaSession2,
            BeautyFilterConfig beautyProvider
            , BeautyFilterManager provider
            ) {
        this.params = params;
        this.recorder = recorder;
        this.clipSession = clipSession;
        this.project = project;
        this.qnaTopic = params.isQnaTopic();
        this.cropSizes = cropSizes;
        this.media = mediaSession2;
        // Runs before recorderInstance is assigned, so the isRecording check inside
        // isRotationLocked sees null and counts as not recording; clipSession and cropSizes are
        // already set for it to read.
        updateLayout();
        resourceLoader = context.getFileCache();
        MaterialCategory category = context.getCategory();
        category.refresh();
        captureModule = new PasterSelectionState(context, category);
        this.beautyProvider = beautyProvider;
        // setup the recorder
        this.recorderInstance = mediaSession;
        // State changes go to onRecorderStateChanged, which stamps the start of a take.
        this.recorderInstance.setOutputSurface(recorder);
        this.recorderInstance.setListener((source, v) -> {
            onRecorderStateChanged(source, v);
        });

        filterProvider = provider;

    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
        notifyPropertyChanged(27);
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void checkPermissions(Context context) {
        updateAudioPermission(context);
    }

    public void setCallback(RecorderCallback callback) {
        this.callback = callback;
    }

    public void setCameraFacing(int f) {
        cameraFacing = f;
        notifyPropertyChanged(25);
    }


    public BeautyFilterManager getFilterProvider() {
        return filterProvider;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    /**
     * Any facing other than 0 becomes 0, so toggling only moves between 0 and 1.
     */
    public void toggleCameraFacing() {
        if (cameraFacing == 0) {
            cameraFacing = 1;
        }
        else {
            cameraFacing = 0;
        }
        notifyPropertyChanged(25);
    }

    public void setRecorderAudio(boolean audioEnabled) {
        recorder.setPaused(audioEnabled);
    }

    public void setController(RecordButtonController controller) {
        this.controller = controller;
    }

    public void setTitle(String v) {
        title = v;
        notifyPropertyChanged(33);
    }

    public String getTitle() {
        return title;
    }

    /** The camera's state (the title) says it is open: opened, configured or previewing. */
    public boolean isCameraOpen() {
        return title != null && !"camera_state_stop".equals(title);
    }

    /** The file of the last clip taken; null before the first. */
    public String getLastClipPath() {
        return getClipCount() == 0 ? null : getClip(getClipCount() - 1).path;
    }

    public boolean setAudioEnabled(boolean audioEnabled) {
        // An unchanged value returns false with no notification, so callers can tell whether
        // anything changed; setGridVisible and setFaceDetect follow the same rule.
        if (this.audioEnabled == audioEnabled) {
            return false;
        }
        this.audioEnabled = audioEnabled;
        notifyPropertyChanged(22);
        return true;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean setGridVisible(boolean gridVisible) {
        if (this.gridVisible == gridVisible) {
            return false;
        }
        this.gridVisible = gridVisible;
        notifyPropertyChanged(23);
        return true;
    }

    public boolean isGridVisible() {
        return gridVisible;
    }

    public boolean setFaceDetect(boolean faceDetect) {
        if (this.faceDetect == faceDetect) {
            return false;
        }
        this.faceDetect = faceDetect;
        notifyPropertyChanged(26);
        return true;
    }

    public boolean isFaceDetect() {
        return faceDetect;
    }

    public String getCaptureMode() {
        return captureMode;
    }

    public boolean isPhotoMode() {
        return captureMode.equals(MODE_PIC);
    }

    public void setCaptureMode(String mode) {
        captureMode = mode;

        notifyPropertyChanged(29);
    }

    public void setStatus(String status) {
        this.status = status;
        notifyPropertyChanged(30);
    }

    public String getStatus() {
        return status;
    }

    public void refreshStatus() {
        notifyPropertyChanged(32);
    }

    public int getCountdown() {
        return countdown;
    }

    /**
     * Needs setController first, as the controller is called without a null check. A call while
     * counting is ignored, so a running countdown is not restarted.
     */
    public void startCountdown() {
        if (isCountingDown())
            return;
        countdown = countdownSeconds;
        controller.showCountdown(countdown);
    }

    private void resetCountdown() {
        countdown = 0;
        controller.resetCountdown();
    }

    /**
     * Each tick takes one second off. With the default 3, the first two ticks post 2 and then 1,
     * and the third reaches 0, reports the end and resets the controller's display. Ticks at 0 do
     * nothing, so extra ticks after the end have no effect.
     */
    public void tickCountdown() {
        if (countdown <= 0)
            return;
        --countdown;
        if (countdown > 0) {
            controller.postCountdown(countdown);
        } else {
            controller.notifyFinished();
            controller.resetCountdown();
        }

    }

    /**
     * Clears only a running countdown; resetCountdown zeroes it and resets the display without
     * reporting an end.
     */
    public void cancelCountdown() {
        if (!isCountingDown())
            return;
        resetCountdown();
    }

    public int getTimerMode() {
        return timerMode;
    }

    /** A local video may be imported until the first clip is taken. */
    public boolean isImportAllowed() {
        return params.isEnableImport() && isClipSessionIdle();
    }

    public boolean isCountingDown() {
        return countdown > 0;
    }

    /**
     * Injected after construction; reloadBeautyData then writes the provider's beauty and shape
     * data into the project, now that a composition can receive them.
     */
    @Inject
    public void setComposition(@NonNull Composition0 composition) {
        this.composition = composition;
        reloadBeautyData();
    }

    public void saveRecording(
            File tmpRecFile,
            String type,
            String duration
    ) {
        // The project gets the file first, then the composition, if set, re-applies it with flag
        // 8.
        ProjectUtil.saveRecording(project, tmpRecFile, type, duration);
        Composition0 composition = this.composition;
        if (composition != null) {
            composition.apply(project, 8);
        }
    }

    public boolean isClipSessionIdle() {
        // A null timeline counts as idle, as does an empty one.
        return clipSession == null || clipSession.isEmpty();
    }

    public boolean isClipReadable() {
        return clipSession.isClipCountReached();
    }

    public boolean isClipDirty() {
        return clipSession.isLimitReached();
    }

    public boolean isClipFull() {
        return clipSession.isRemainingBelowMin();
    }

    public ClipState getClipState(int day) {
        return clipSession.getClipState(day);
    }

    public Clip getClip(int position) {
        return clipSession.getClip(position);
    }

    public float getClipDuration() {
        return clipSession.getLimitSeconds();
    }

    public void addClipListener(ClipTimeline.ProgressListener listener) {
        clipSession.addProgressListener(listener);
    }

    public void addClipObserver(ClipTimeline.ClipListener listener) {
        clipSession.addClipListener(listener);
    }

    public float getClipProgress() {
        return clipSession.getTotalSeconds();
    }

    public void seekClip(long presentationTimeUs) {
        // Ends the current clip at the given presentation time in microseconds.
        clipSession.finishClip(presentationTimeUs);
    }

    public int getClipCount() {
        return clipSession.getClipCount();
    }

    public List<Clip> getClips() {
        return clipSession.getClips();
    }

    /**
     * The audio track format is set before the stream starts, and the music speed is matched to
     * the current level; then the stream starts, the model's audio flag turns off and music
     * playback is requested.
     */
    public void resetRecording() {
        configureAudioFormat();
        updateClipRate();
        if (recorder != null) {
            recorder.start();
        }
        setAudioEnabled(false);
        media.requestPlay();
    }

    public void setVideoSpeed(int level) {
        // An unchanged level returns early, so no timing, tracking or notification happens.
        if (ProjectUtil.getVideoSpeed(project) == level) {
            return;
        }
        ProjectUtil.setVideoSpeed(project, level);
        applySpeed(level);
    }

    @Bindable("videoSpeed")
    @IntRange(from = SPEED_LEVEL_MIN, to = SPEED_LEVEL_MAX)
    public int getVideoSpeed() {
        return ProjectUtil.getVideoSpeed(project);
    }

    @Bindable
    public float getSpeedFactor() {
        int level = getVideoSpeed();
        switch (level) {
            case SPEED_LEVEL_MIN:
                return SPEED_LEVEL_S2;
            case SPEED_LEVEL_MIN + 1:
                return SPEED_LEVEL_S1;
            case 0:
                return SPEED_LEVEL_0;
            case 1:
                return SPEED_LEVEL_F1;
            case SPEED_LEVEL_MAX:
                return SPEED_LEVEL_F2;
            // Levels outside -2..2 fall back to factor 1, as at normal speed.
            default:
                return 1;
        }
    }

    public void setZoomPermille(int scalePermille) {
        this.scalePermille = scalePermille;
        notifyPropertyChanged(31);
    }

    public float getZoomScale() {
        // Example: 1500 permille gives 1.5.
        return scalePermille / 1000.0F;
    }

    public void setBaseDuration(int ms) {
        baseDuration = ms;
    }

    public int computeTargetDuration() {
        float speedFactor = getSpeedFactor();
        // Rounds up when the factor is above 1 and down otherwise. Example: a base of 10000 ms at
        // level 1 (factor 2) gives 20000; at level -2, 10000 * 0.33333334 floors to 3333.
        return (int)(speedFactor > 1 ? Math.ceil(baseDuration * speedFactor) : Math.floor(baseDuration * speedFactor));
    }

    /**
     * Gathers what a take needs at the moment it starts: the project file as output path, the
     * audio layout, the source and preview sizes, the layout transform and the speed factor.
     */
    private RecorderConfig buildRecorderConfig() {
        RecorderConfig config = new RecorderConfig();
        config.path = ProjectUtil.getProjectFile(project).getAbsolutePath();
        final MediaFormat audioFormat = recorder.getFormat();
        if (audioFormat != null) {
            config.channelCount = MediaFormatUtil.getChannelCount(audioFormat);
            config.sampleRate = MediaFormatUtil.getSampleRate(audioFormat);
        }
        else {
            // no format from the recorder: fall back to mono at the project sample rate
            config.channelCount = 1;
            config.sampleRate = project.getAudioSampleRate();

            // The missing format is also reported to the tracker.
            VideoRecordingTracker.TRACKER.onMediaSessionCleared();
        }
        config.sourceWidth = getSourceWidth();
        config.sourceHeight = getSourceHeight();
        config.previewWidth = getPreviewWidth();
        config.previewHeight = getPreviewHeight();
        // The model's 2D transform (3x3, column-major) as the config's 4x4: copies the values, so
        // later updateLayout calls do not change a config already handed out.
        final float[] m = getTransform();
        // Only the 2D entries are copied; [10] and [15] are set to 1 and the other entries stay as
        // the new RecorderConfig has them.
        config.transform[0] = m[0];
        config.transform[1] = m[1];
        config.transform[4] = m[3];
        config.transform[5] = m[4];
        config.transform[10] = 1;
        config.transform[12] = m[6];
        config.transform[13] = m[7];
        config.transform[15] = 1;
        config.speedFactor = getSpeedFactor();
        return config;
    }

    public void refreshCropping() {
        // Re-derives the clip duration and limit from the current zoom and speed; setZoomPermille
        // alone does not do this.
        applyClipTiming();
    }

    private void applySpeed(int level) {
        // The new level is already stored in the project by setVideoSpeed, so clip timing,
        // tracker, music speed and notification all see it, in that order.
        applyClipTiming();
        VideoRecordingTracker.TRACKER.onSpeedChanged(level, params);
        updateClipRate();
        notifyPropertyChanged(16);
    }

    /**
     * Example: zoom 1500 permille at level 1 sets a limit of 1500 with factor 2 and a duration of
     * twice baseDuration.
     */
    private void applyClipTiming() {
        float zoomScale = getZoomScale();
        float speedFactor = getSpeedFactor();
        // update the recording limit
        int durationMs = computeTargetDuration();

        if (clipSession != null) {
            clipSession.setDurationMs(durationMs);
            clipSession.setLimit((int) (zoomScale * 1000), speedFactor);
        }
    }

    private void configureAudioFormat() {
        if (null == recorder) {
            return;
        }
        // Declares track 0 of the stream as raw mono 16-bit PCM at the project's sample rate.
        MediaFormat mediaFormat = MediaFormat.createAudioFormat(
            MediaFormat.MIMETYPE_AUDIO_RAW,
            project.getAudioSampleRate(),
            1);
        mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        mediaFormat.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        recorder.addTrack(0, mediaFormat);
    }

    private void updateClipRate() {
        if (null == media) {
            return;
        }
        float rate = getSpeedFactor();
        // Music plays at the inverse of the speed factor: at factor 2 it plays at 0.5, and at 1/3
        // it plays at 3.
        media.setPlaybackSpeed(1 / rate);
    }

    public boolean isRecording() {
        // A missing session counts as neither recording nor idle; recording means state 1 or 3,
        // while isCapturing also accepts 2.
        if (null == recorderInstance) {
            return false;
        }
        final int state = recorderInstance.getState();
        return 1 == state
            || 3 == state;
    }

    public boolean isCapturing() {
        if (null == recorderInstance) {
            return false;
        }
        final int state = recorderInstance.getState();
        return 1 == state
            || 2 == state
            || 3 == state;
    }

    public boolean isIdle() {
        if (null == recorderInstance) {
            return false;
        }
        return 0 == recorderInstance.getState();
    }

    public long getRecordedElapsed() {
        if (null == recorderInstance) {
            return 0;
        }
        final int state = recorderInstance.getState();
        // Only state 1 has an elapsed time; any other state, 3 included, reads 0.
        // SystemClock.uptimeMillis does not advance in deep sleep, so such time is not counted.
        if (1 != state) {
            return 0;
        }
        return SystemClock.uptimeMillis() - recordStartTime;
    }

    private void onRecorderStateChanged(MediaComponent source, Void v) {
        // Any notification that finds state 1 resets the start, so elapsed time restarts each time
        // rather than adding up.
        if (1 == recorderInstance.getState()) {
            recordStartTime = SystemClock.uptimeMillis();
        }
    }

    @Inject
    public void bindStage(TrackPublisher trackPublisher) {
        recorderInstance.setDisplayTarget(trackPublisher);
    }

    public boolean canStartRecording() {
        if (null == recorderInstance) {
            Logger5.error("RecorderModel", "missing the recorder instance");
            return false;
        }
        final int state = recorderInstance.getState();
        // Only state 0 may start; any other state is logged with its number.
        if (0 != state) {
            Logger5.errorFormat("RecorderModel", "the recorder is not ready to start: %d", state);
            return false;
        }
        return true;
    }

    public boolean startRecording() {
        final RecorderConfig recorderConfig = buildRecorderConfig();
        // If setTimeline throws, the error is logged, false is returned and no clip is opened. A
        // clip starts only after the session accepts the config, with the same path and speed
        // factor.
        try {
            recorderInstance.setTimeline(recorderConfig);
        }
        catch (Exception ex) {
            Logger5.errorWithCause("RecorderModel", "failed to start recorder", ex);
            return false;
        }

        float speedFactor = getSpeedFactor();
        clipSession.startClip(recorderConfig.path, speedFactor);
        return true;
    }
    public void stopRecorder() {
        recorderInstance.prepare();
    }

    public void pauseRecording() {
        // Music stops before the audio stream; the stream is null-checked, but media is called
        // directly.
        media.requestStop();
        if (recorder != null) {
            recorder.stop();
        }
    }

    public void releaseRecorder() {
        if (recorder != null) {
            recorder.close();
        }
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        updateLayout();
    }

    /**
     * Select the aspect ratio for recording
     *
     */
    public void selectAspectRatio(int v) {
        setAspectRatio(v, false);
    }

    public void setAspectRatio(int v, boolean internal) {
        // An unchanged ratio returns before any layout work. With internal true the project is
        // written and laid out but no notification is sent, as when applyRecordAttr sets a
        // template's starting ratio.
        if (getAspectRatio() == v) {
            return;
        }
        ProjectUtil.setAspectRatio(project, v);
        updateLayout();
        if (!internal) {
            notifyPropertyChanged(18);
        }
    }

    /**
     * Cycle to the next value in the specified value list
     *
     */
    public int nextAspectRatio() {
        // Only reports the next value, which the caller must apply, e.g. with selectAspectRatio.
        // Example: with values [1, 2, 4] and current 4 it returns 1, wrapping round; with no list,
        // or a current value missing from it, the current value comes back.
        int current = getAspectRatio();
        if (cycleValues != null && cycleValues.size() > 0) {
            int length = cycleValues.size();
            for (int i = 0; i < length; i++) {
                if (cycleValues.get(i) == current) {
                    return cycleValues.get((i + 1) % length);
                }
            }
        }
        return current;
    }

    public void setCycleValues(ArrayList<Integer> values) {
        cycleValues = values;
    }

    /** Undo: the last clip taken goes. */
    public void discardLastClip() {
        clipSession.undoLastClip();
    }

    public boolean hasPendingClip() {
        return clipSession.hasContent();
    }

    public int getAspectRatio() {
        return ProjectUtil.getAspectRatioType(project);
    }

    public boolean isFourAspect() {
        return getAspectRatio() == 4;
    }

    /**
     * @return true: the layout was updated for the new orientation; false: otherwise
     */
    public boolean setOrientation(int orientation) {
        // The new rotation is stored even when isRotationLocked is true; then false is returned
        // and the layout is left untouched until a later updateLayout.
        if (rotation == orientation) {
            return false;
        }
        rotation = orientation;
        if (isRotationLocked()) {
            return false;
        }
        updateLayout();
        return true;
    }

    public boolean isPortrait() {
        // Reads the reported rotation, not displayRotation.
        return 90 == rotation || 270 == rotation;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setCropSizes(int[] cropSizes) {
        this.cropSizes = cropSizes;
    }

    public boolean isRotationLocked() {
        // True if the locked flag is off, any clip exists, a take is running or the aspect type is
        // not 4; displayRotation can follow rotation only with the flag on, an empty timeline, no
        // take and type 4.
        return !locked
            || !clipSession.isEmpty()
            || isRecording()
            || !isFourAspect()
        ;
    }

    /**
     * Fits the largest box of the aspect ratio into the preview, rounds it to even sizes, stores
     * it as the project's output size and rebuilds transform to map the preview into it.
     */
    private void updateLayout() {
        if (!isRotationLocked()) {
            displayRotation = rotation;
        }

        final int width = getPreviewWidth();
        final int height = getPreviewHeight();

        final int ratio = getAspectRatio();
        int ra;
        int rb;

        // Aspect type to ratio terms: 2 is 1:1, 4 is 16:9, 8 is 3:4 and any other value 9:16.
        switch (ratio) {
            case 2:
                ra = 1;
                rb = 1;
                break;
            case 4:
                ra = 16;
                rb = 9;
                break;
            case 8:
                ra = 3;
                rb = 4;
                break;
            default:
                ra = 9;
                rb = 16;
                break;
        }

        // At 0 or 180 degrees the terms swap, so the default 9:16 enters the products below as
        // 16:9.
        if (90 != displayRotation && 270 != displayRotation) {
            // swap the ratio terms
            int t = ra;
            ra = rb;
            rb = t;
        }

        // Comparing cross-products avoids division: if rw < rh the width is kept and the height
        // derived, otherwise the reverse. Example: a 720x1280 preview of the default type at 90
        // degrees gives rw=6480 < rh=20480, so 720 wide and 6480/16=405 high; at 0 degrees both
        // products are 11520, giving 720x1280.
        int rw = width * ra;
        int rh = height * rb;

        if (rw < rh) {
            outputWidth = width;
            outputHeight = rw / rb;
        }
        else {
            outputHeight = height;
            outputWidth = rh / ra;
        }

        // Rounded down to even: 405 becomes 404.
        outputWidth = 2 * (outputWidth / 2);
        outputHeight = 2 * (outputHeight / 2);

        int projectWidth;
        int projectHeight;

        // At 90 or 270 degrees the project size is the output turned: 720x404 is stored as
        // 404x720.
        if (90 != displayRotation && 270 != displayRotation) {
            projectWidth = outputWidth;
            projectHeight = outputHeight;
        } else {
            projectWidth = outputHeight;
            projectHeight = outputWidth;
        }

        ProjectUtil.setOutputSize(project, projectWidth, projectHeight);

        int topTrim = 0;
        if (cropSizes != null) {
            switch (getAspectRatio()) {
                case 1:
                    topTrim = cropSizes[3];
                    break;
                case 2:
                    topTrim = cropSizes[1];
                    break;
                case 4:
                    topTrim = cropSizes[2];
                    break;
                case 8:
                    topTrim = cropSizes[0];
                    break;
            }
        }

        // move the center of the image to the origin
        Matrix3Ops.makeTranslation(-width/2, (-height + topTrim)/2, transform);

        // rotate the image if any
        if (0 != displayRotation) {
            Matrix3Ops.applyRotation(transform, (float) (displayRotation * Math.PI / 180), 0, 0, transform);
        }
        // x is recentred on the project width, while y uses the preview height, not the project
        // height.
        Matrix3Ops.applyTranslation(transform, projectWidth/2, (height - topTrim)/2,  transform);
    }

    public float[] getTransform() {
        return transform;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getSourceWidth() {
        return project.getWidth();
    }

    public int getSourceHeight() {
        return project.getHeight();
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setFilter(FilterRes1 filter) {
        // A null filter compares as index 0, so clearing when already at index 0 does nothing;
        // otherwise the filter is stored and the composition, if set, re-applies flag 1.
        int index = filter != null ? filter.filterIndex : 0;
        if (ProjectUtil.getFilterIndex(project) == index) {
            return;
        }
        ProjectUtil.setFilter(project, filter);
        Composition0 composition = this.composition;
        if (composition != null) {
            composition.apply(project, 1);
        }
        notifyPropertyChanged(24);
    }

    public void reloadBeautyData() {
        // Both data sets are read first, then beauty and shape are written, each switched on.
        BeautyData beautyData = beautyProvider.getBeautyData();
        ShapeData shapeData = beautyProvider.getShapeData();
        setBeautyData(beautyData);
        setBeautyEnabled(true);

        setShapeData(shapeData);
        setShapeEnabled(true);
    }

    public void resetBeauty() {
        beautyProvider.reset();
    }

    public BeautyData getBeautyData() {
        return beautyProvider.getBeautyData();
    }

    public void setBeautyData(BeautyData value) {
        // The project is written only when a composition exists, so values set before
        // setComposition are dropped; beauty uses flag 2 and shape uses flag 4.
        Composition0 composition = this.composition;
        if (composition != null) {
            ProjectUtil.setBeautyData(project, value);
            composition.apply(project, 2);
        }
    }

    public void setBeautyEnabled(boolean enabled) {
        Composition0 composition = this.composition;
        if (composition != null) {
            ProjectUtil.setBeautyEnabled(project, enabled);
            composition.apply(project, 2);
        }
    }

    public void setShapeData(ShapeData value) {
        Composition0 composition = this.composition;
        if (composition != null) {
            ProjectUtil.setShapeData(project, value);
            composition.apply(project, 4);
        }
    }

    public void setShapeEnabled(boolean enabled) {
        Composition0 composition = this.composition;
        if (composition != null) {
            ProjectUtil.setShapeEnabled(project, enabled);
            composition.apply(project, 4);
        }
    }

    public TaopaiParams getParams() {
        return params;
    }

    public void applyProjectOrientation(Project project) {
        // Writes displayRotation to the project passed in, which need not be this model's own.
        ProjectUtil.setOrientation(project, displayRotation);
    }

    public PasterSelectionState getCaptureModule() {
        return captureModule;
    }

    @Nullable
    public Single<File> getMusicFile() {
        // Null when the params lack a music URL or id.
        return loadMusic(params.musicUrl, params.musicStartMs, params.musicId);
    }

    public Single<File> loadMusic(String url, long startMs, String key) {
        // The returned Single is lazy: nothing downloads and the project is not changed until it
        // is subscribed. On success the file path, start and key become the project's music.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(url)) {
            return null;
        }
        return resourceLoader
            .download(7, key, url)
            .doOnSuccess(file -> {
                onMusicLoaded(startMs, key, file);
            });
    }

    private void onMusicLoaded(long startMs, String key, File file) throws Exception {
        ProjectUtil.setMusic(project, file.getAbsolutePath(), startMs, key);
    }

    public void setMediaEnabled(boolean enabled) {
        media.setRecording(enabled);
    }

    public void onAudioFormatChanged(MediaStream stream, MediaFormat format) {

    }

    public void onResume(Context context) {
        // Mirroring is cleared and the microphone permission is read again each time the screen
        // resumes.
        setMirrored(false);
        updateAudioPermission(context);
    }

    private void updateAudioPermission(Context context) {
        // audioDisabled is true exactly when RECORD_AUDIO is not granted; the stream's paused flag
        // receives the opposite value, true when granted.
        int permissionStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        audioDisabled = PackageManager.PERMISSION_GRANTED != permissionStatus;
        recorder.setPaused(PackageManager.PERMISSION_GRANTED == permissionStatus);
    }


    // the record page's (TPRecordVideoActivity) state: audio permission, self-timer, workflow,
    // record tags, sticker and the music dialog

    private boolean audioDisabled;
    private boolean selfTimerEnabled;
    private boolean musicDialogShowing;
    private boolean autoStart;
    private int workflowType = WORKFLOW_TYPE_NORMAL;
    private List<TagModel> recordTags;

    /** No microphone permission: takes are silent. */
    public boolean isAudioDisabled() {
        return audioDisabled;
    }

    public boolean isRecorderStarting() {
        return null != recorderInstance && MediaComponent.STATE_STARTING == recorderInstance.getState();
    }

    public boolean isSelfTimerEnabled() {
        return selfTimerEnabled;
    }

    public void setSelfTimerEnabled(boolean enabled) {
        selfTimerEnabled = enabled;
    }

    public void setMusicDialogShowing(boolean showing) {
        musicDialogShowing = showing;
    }

    /** Recording may begin without waiting for a permission answer. */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public int getWorkflowType() {
        return workflowType;
    }

    public void setWorkflowType(int type) {
        // Any int is stored as given; the WORKFLOW_TYPE constants name the values 0 to 2.
        workflowType = type;
        notifyPropertyChanged(21);
    }

    public void setRecordTags(List<TagModel> tags) {
        recordTags = tags;
        notifyPropertyChanged(20);
    }

    public List<TagModel> getRecordTags() {
        return recordTags;
    }

    /** Tags were offered and none is chosen yet. */
    public boolean isRecordTagUnselected() {
        // Example: tags [a, b] with neither selected give true; no tags, or any selected, give
        // false.
        if (recordTags == null || recordTags.isEmpty()) {
            return false;
        }
        for (TagModel tag : recordTags) {
            if (tag.selected) {
                return false;
            }
        }
        return true;
    }

    /** The sticker of the file (null: none) as the project's sticker track. */
    public void setSticker(@Nullable File file, String materialId, String materialName) {
        ProjectUtil.saveRecording(project, file, materialId, materialName);
        notifyPropertyChanged(15);
    }

    /** A template's ratio settings: the ratios it allows and the one it starts with. */
    public void applyRecordAttr(MLTDocumentElement.RecordAttr attr) {
        // A missing ratio leaves everything as it is; a missing switch scope keeps the current
        // cycle list, while the default ratio is still applied without a notification.
        if (attr.ratio != null) {
            if (attr.ratio.switchScope != null) {
                setCycleValues(attr.ratio.switchScope);
            }
            setAspectRatio(attr.ratio.defaultValue, true);
        }
    }
}
