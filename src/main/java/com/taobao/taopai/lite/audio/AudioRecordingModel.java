/*
 * Records one audio take at a time with MediaRecorder, plays it back through a StateMediaPlayer,
 * and uploads it through PublishService. Each take is written to a temp file; a successful stop
 * moves it to the output file and loads the player, and the recorder is reset and prepared with a
 * new temp file for the next take. A session must start (permission check and recorder setup)
 * before recording, pauseSession releases the recorder and any upload, and releaseSession deletes
 * both files. Errors are kept with their source class for the view model, and outside events reach
 * it through four Runnable listeners.
 */
package com.taobao.taopai.lite.audio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.PermissionChecker;

import app.support.AudioRecordTracker;
import app.support.SchedulerProvider;

import com.taobao.taopai.api.publish.PublicationTask;
import com.taobao.taopai.api.publish.PublishRequest;
import com.taobao.taopai.api.publish.PublishResult;
import com.taobao.taopai.api.publish.PublishService;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionBundle;
import com.taobao.taopai.media.AbstractMediaPlayer;
import com.taobao.taopai.media.StateMediaPlayer;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class AudioRecordingModel
    implements
        MediaRecorder.OnErrorListener,
        MediaRecorder.OnInfoListener,
        AbstractMediaPlayer.CompletionListener,
        AbstractMediaPlayer.PreparedListener,
        AbstractMediaPlayer.StateListener {

    private final Context context;
    private final File storageDir;
    private final PublishService publishManager;
    /**
     * Both limits come from seconds in TaopaiParams; maxDurationMs is also given to the recorder
     * so it stops by itself.
     */
    private final int minDurationMs;
    private final int maxDurationMs;
    private final int uploadTimeoutMillis;
    private final String bizScene;
    private final String bizCode;
    private final StateMediaPlayer mediaPipeline;
    private final AudioRecordTracker logger;
    /**
     * tempFile is the file the prepared recorder writes to; outputFile is the finished take. Each
     * is deleted when it is replaced through its setter.
     */
    private File tempFile;
    private File outputFile;
    private boolean recording;
    private int recordedDurationMs;
    private long startTimeMillis;
    private MediaRecorder recorder;
    /**
     * Set when a stop is refused for being under the minimum, and read once through
     * consumeStopPending.
     */
    private boolean stopPending;
    /**
     * Non-null only while an upload is in flight; hasUploadRequest is based on this.
     */
    private Disposable uploadSubscription;
    private PublishResult publishResult;
    private Runnable completionListener;
    private Runnable stateListener;
    private Runnable infoListener;
    private Runnable errorListener;
    private Throwable error;
    /**
     * Which component raised error; the view model uses it to choose the message.
     */
    private Class<?> errorSource;
    /**
     * Records the player state when a drag begins, so endSeek can restore it.
     */
    private boolean wasPlayingBeforeSeek;

    public AudioRecordingModel(
        Context context,
        File storageDir,
        PublishService publishService,
        TaopaiParams params,
        AudioRecordTracker tracker) {

        this.context = context;
        this.storageDir = storageDir;
        publishManager = publishService;
        // Converted with TimeUnit and cast to int, so 60 s becomes 60000.
        minDurationMs = (int)TimeUnit.SECONDS.toMillis(params.minRecordDuration);
        maxDurationMs = (int) TimeUnit.SECONDS.toMillis(params.getMaxDurationS());
        uploadTimeoutMillis = params.uploadProgressTimeoutMillis;
        bizScene = params.bizScene;
        bizCode = params.bizCode;
        logger = tracker;

        mediaPipeline = new StateMediaPlayer();
        mediaPipeline.setCompletionListener((AbstractMediaPlayer.CompletionListener) this);
        mediaPipeline.setStateListener((AbstractMediaPlayer.StateListener) this);
        mediaPipeline.setPreparedListener((AbstractMediaPlayer.PreparedListener) this);
    }

    public void setStateListener(Runnable listener) {
        stateListener = listener;
    }

    public void setInfoListener(Runnable listener) {
        infoListener = listener;
    }

    public void setErrorListener(Runnable listener) {
        errorListener = listener;
    }

    public void setCompletionListener(Runnable listener) {
        completionListener = listener;
    }

    public boolean hasOutputFile() {
        return null != outputFile;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPrepared() {
        return mediaPipeline.isPlaying();
    }

    public int getRecordedDurationMs() {
        return recordedDurationMs;
    }

    public int getPositionMs() {
        return mediaPipeline.getCurrentPosition();
    }

    public int getElapsedMs() {
        // Uptime since recording began; meaningful only while a take is running, since
        // startTimeMillis is set only by startRecording.
        return (int) (SystemClock.uptimeMillis() - startTimeMillis);
    }

    public int getMaxDurationMs() {
        return maxDurationMs;
    }

    public Throwable getError() {
        return error;
    }

    public Class<?> getErrorSource() {
        return errorSource;
    }

    /**
     * Returns the flag and clears it, so a second call returns false until another stop is
     * refused.
     */
    public boolean consumeStopPending() {
        boolean result = stopPending;
        if (result) {
            stopPending = false;
        }
        return result;
    }

    public float getMinDurationSeconds() {
        return minDurationMs / 1000F;
    }

    public boolean startSession() {
        if (!prepareRecorder()) {
            return false;
        }
        // The player is muted for the session and unmuted again in pauseSession.
        mediaPipeline.setMuted(true);
        return true;
    }

    public void pauseSession() {
        // Cancels any take in progress before the recorder is released, so its temp file is
        // removed rather than kept.
        stopRecorder(true);
        mediaPipeline.setMuted(false);
        releaseRecorder();
    }

    public void releaseSession() {
        setTempFile(null);
        setOutputFile(null);
        mediaPipeline.release();
    }

    public boolean startRecording() {
        // A finished take must be discarded by reset before another recording can start.
        if (hasOutputFile()) {
            return false;
        }
        // Nothing happens when the session never prepared a recorder or a take is already running;
        // the current recording flag is returned either way.
        if (null != recorder && !recording) {
            try {
                recorder.start();
                recording = true;
                startTimeMillis = SystemClock.uptimeMillis();
            } catch (Exception e) {
                logger.reportError(e);
            }
            // Errors are cleared whether or not start succeeded; a failed start leaves recording
            // false, and false is returned.
            error = null;
            errorSource = null;
        }
        return recording;
    }

    public boolean stopRecording() {
        return stopRecorder(false);
    }

    public boolean stopRecorder(boolean cancel) {
        if (null != recorder && recording) {
            int elapsedMs = getElapsedMs();
            // With a 3000 ms minimum, a stop at 1200 ms is refused: stopPending is set, recording
            // goes on and false is returned; a cancel ignores the minimum.
            if (!cancel && elapsedMs < minDurationMs) {
                stopPending = true;
                return false;
            }
            stopPending = false;
            Throwable error = null;
            try {
                recorder.stop();
            } catch (Exception e) {
                error = e;
                logger.reportError(e);
            }
            recording = false;

            if (cancel) {
                // A cancelled take is deleted, and the recorder is not reset or prepared again
                // here.
                setTempFile(null);
            } else {
                if (null != error) {
                    this.error = error;
                    errorSource = AudioRecord.class;
                    setTempFile(null);
                } else {
                    // setOutputFile deletes any earlier take, and clearing tempFile keeps the next
                    // setTempFile from deleting the file just kept.
                    setOutputFile(tempFile);
                    tempFile = null;
                    recordedDurationMs = elapsedMs;
                    // The duration measured here may later be replaced by the player's own
                    // duration in onStateChanged.
                    mediaPipeline.setDataSource(outputFile.getAbsolutePath());
                }

                // prepare the recorder for the next take
                try {
                    // A recorder must be reset and configured again before it can start another
                    // take; a failure here is only reported, so a later start may fail.
                    recorder.reset();
                    setTempFile(configureRecorder(recorder));
                } catch (Throwable e) {
                    logger.reportError(e);
                }
            }
        }
        // True also when nothing was recording, so callers see a no-op as success.
        return true;
    }

    public void startPlayback() {
        mediaPipeline.setLooping(true);
    }

    public void stopPlayback() {
        mediaPipeline.setLooping(false);
    }

    public void beginSeek(int seekProgress) {
        // Reads the prepared state while the next lines switch looping off for the drag and seek
        // to the new position.
        wasPlayingBeforeSeek = mediaPipeline.isPrepared();
        if (mediaPipeline.supportsSeek()) {
            mediaPipeline.setLooping(true);
        }
        mediaPipeline.setLooping(false);
        mediaPipeline.seekTo2(seekProgress);
    }

    public void seekTo(int progress) {
        if (mediaPipeline.supportsSeek()) {
            mediaPipeline.setLooping(true);
            mediaPipeline.setLooping(false);
        }
        mediaPipeline.seekTo2(progress);
    }

    public void endSeek(int seekProgress) {
        // Restores looping to the value found when the drag began.
        mediaPipeline.setLooping(wasPlayingBeforeSeek);
    }

    public void reset() {
        // The output file is deleted last, after the player no longer refers to it.
        mediaPipeline.setDataSource(null);
        mediaPipeline.setLooping(false);
        recordedDurationMs = 0;
        setOutputFile(null);
    }

    @Nullable
    public String[] getRequiredPermissions() {
        if (hasRecordPermission()) {
            return null;
        }
        // Only RECORD_AUDIO is requested; null means nothing is missing.
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    public boolean hasUploadRequest() {
        return (null != uploadSubscription);
    }

    public boolean hasPublishResult() {
        // Counts as a result only when its state equals 1, the value onUploadFinished treats as
        // success.
        return (null != publishResult && 1 == publishResult.getState());
    }

    public void startUpload() {
        // Stops a duplicate upload, a second upload after success, and an upload with no take.
        if (hasUploadRequest() || hasPublishResult() || !hasOutputFile()) {
            return;
        }
        PublishRequest request = new PublishRequest().setBizScene(bizScene);
        // Only the output file of the current take is sent, with extension m4a and the business
        // code from params.
        request.addFile().setFile(outputFile).setExtension("m4a").setBizCode(bizCode);

        // If the service gives no emission within the timeout, a timeout error is raised on the
        // main-thread scheduler and ends in onUploadFailed; each emission replaces publishResult,
        // and completion checks the last one.
        uploadSubscription = publishManager
            .publish(request)
            .timeout(uploadTimeoutMillis, TimeUnit.MILLISECONDS, SchedulerProvider.mainThread())
            .subscribe(
                (e) -> setPublishResult(e),
                (t) -> onUploadFailed(t),
                () -> onUploadFinished()
            )
        ;
    }

    public Bundle buildResultBundle() {
        // Null until a successful result arrives; otherwise it holds the media id of the first
        // task and the recorded duration.
        if (!hasPublishResult()) {
            return null;
        }
        SessionBundle.SessionBuilder builder = new SessionBundle.SessionBuilder();
        return builder
            .setFileId(getPublishId())
            .setDuration(recordedDurationMs, true)
            .build();
    }

    private String getPublishId() {
        if (hasPublishResult()) {
            // Only the first task is read, matching the single file added in startUpload.
            return ((PublicationTask) publishResult.getTasks().get(0)).getMediaFileId();
        } else {
            return null;
        }
    }

    private boolean prepareRecorder() {
        if (!hasRecordPermission()) {
            return false;
        }
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            // The return value of mkdirs is ignored; a missing directory then fails in
            // createTempFile and is caught below.
            storageDir.mkdirs();

            mediaRecorder.setOnInfoListener(this);
            mediaRecorder.setOnErrorListener(this);
            setTempFile(configureRecorder(mediaRecorder));
        } catch (Throwable e) {
            error = e;
            logger.reportError(e);
            // On failure the new recorder is released and this.recorder keeps its earlier value.
            mediaRecorder.release();
            return false;
        }
        error = null;

        this.recorder = mediaRecorder;
        return true;
    }

    private void releaseRecorder() {
        if (null != recorder) {
            try {
                recorder.release();
            } catch (Throwable e) {
                logger.reportError(e);
            }
            recorder = null;
        }
        // Releasing the recorder also cancels any upload in flight, so pausing the screen drops
        // it.
        if (null != uploadSubscription) {
            uploadSubscription.dispose();
            uploadSubscription = null;
        }
    }

    private void setTempFile(File f) {
        if (null != tempFile) {
            // The old file is deleted before the field is replaced, so passing null deletes the
            // current file.
            tempFile.delete();
        }
        tempFile = f;
    }

    private void setOutputFile(File f) {
        if (null != outputFile) {
            outputFile.delete();
        }
        outputFile = f;
    }

    private File configureRecorder(MediaRecorder recorder) throws IOException {
        // The temp file is created before configuration so its path can be given to the recorder.
        File temp = File.createTempFile("temp", ".m4a", storageDir);

        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(temp.getAbsolutePath());
            recorder.setMaxDuration(maxDurationMs);

            recorder.prepare();
        } catch (IOException | RuntimeException e) {
            // Setup failure deletes the empty file before the exception reaches the caller.
            temp.delete();
            throw e;
        }

        return temp;
    }

    private boolean hasRecordPermission() {
        return (PackageManager.PERMISSION_GRANTED == PermissionChecker.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO));
    }

    private void setPublishResult(PublishResult result) {
        publishResult = result;
    }

    private void onUploadFinished() {
        // Cleared first so hasUploadRequest is false in both branches, and submit can be shown
        // again after a failure.
        uploadSubscription = null;

        if (hasPublishResult()) {
            logger.trackUploadSucceeded();
            if (null != completionListener) {
                completionListener.run();
            }
        } else {
            // A finished stream without a successful result becomes a failure, using the result's
            // own error when it has one and a generic one otherwise.
            Throwable error = (null == publishResult) ? null : publishResult.getError();
            if (null == error) {
                error = new RuntimeException("unknown");
            }
            onUploadFailed(error);
        }
    }

    private void onUploadFailed(@NonNull Throwable error) {
        // A failed upload drops any partial result, so startUpload can be retried.
        uploadSubscription = null;
        publishResult = null;

        this.error = error;
        errorSource = PublishService.class;
        logger.trackUploadFailed(error);
        if (null != errorListener) {
            errorListener.run();
        }
    }

    @Override
    public void onCompletion(AbstractMediaPlayer mp) {
        logger.trackPlaybackComplete();
        if (null != stateListener) {
            stateListener.run();
        }
    }

    @Override
    public void onPrepared(AbstractMediaPlayer mp) {
        if (null != stateListener) {
            stateListener.run();
        }
    }

    @Override
    public void onStateChanged(AbstractMediaPlayer mp, int fromState, int toState) {
        // Takes the player's measured duration over the wall-clock figure, but only while a take
        // exists and the player reports itself live.
        if (hasOutputFile() && mp.isLive()) {
            recordedDurationMs = mp.getDuration();
        }
        if (null != stateListener) {
            stateListener.run();
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {

    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Acts only while recording; stopRecording then passes the minimum check, since the
        // maximum exceeds it, keeping the take before listeners are told.
        if (MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED == what && recording) {
            logger.trackDurationLimitExceeded();
            stopRecording();
            if (null != infoListener) {
                infoListener.run();
            }
        }
    }
}
