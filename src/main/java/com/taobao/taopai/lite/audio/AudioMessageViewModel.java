/*
 * Exposes an AudioRecordingModel to data binding as bindable state, text and visibility values,
 * and turns view clicks and seek events into model calls. The model's state, info and error
 * listeners and the click handlers fire property-change notifications by generated id, and
 * dependent getters are declared through @Bindable lists, so one notification refreshes every
 * value derived from it. Getters read the model on every call and cache nothing, and error text is
 * chosen by which component the model records as the error's source.
 */
package com.taobao.taopai.lite.audio;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.media.MediaRecorder;
import android.support.annotation.StringRes;
import android.text.format.DateUtils;
import android.view.View;

import app.support.AudioRecordTracker;

import com.taobao.taopai.api.publish.PublishService;

import java.util.concurrent.TimeoutException;

public class AudioMessageViewModel extends BaseObservable {

    private final Context context;
    private final AudioRecordingModel model;
    private final AudioRecordTracker tracker;

    public AudioMessageViewModel(Context context, AudioRecordingModel model, AudioRecordTracker logger) {
        this.context = context;
        this.model = model;
        tracker = logger;

        // The model keeps only one listener of each kind, so creating a second view model for the
        // same model replaces these.
        model.setStateListener(() -> onRecorderStateChanged());
        model.setInfoListener(() -> onRecordingInfoChanged());
        model.setErrorListener(() -> onRecorderError());
    }

    @Bindable
    public boolean isRecording() {
        return model.isRecording();
    }

    @StringRes
    @Bindable({"recording", "hasAudioData", "playing"})
    public int getStatusTextRes() {
        // Checked in priority order: an active recording wins over playback, which wins over an
        // existing take; the last string covers the case with no take at all.
        if (model.isRecording()) {
            return 2131758157;
        } else if (model.isPrepared()) {
            return 2131758154;
        } else if (model.hasOutputFile()) {
            return 2131758155;
        } else {
            return 2131758156;
        }
    }

    @Bindable
    public boolean hasAudioData() {
        return model.hasOutputFile();
    }

    @Bindable({"recording", "hasAudioData"})
    public int getPlaceholderVisibility() {
        // The placeholder shows only when there is neither a take nor a recording in progress.
        return (model.hasOutputFile() || model.isRecording()) ? View.GONE : View.VISIBLE;
    }

    @Bindable("recording")
    public int getRecordingVisibility() {
        return (model.isRecording()) ? View.VISIBLE : View.GONE;
    }

    @Bindable("hasAudioData")
    public int getRecordHintVisibility() {
        return (model.hasOutputFile()) ? View.GONE : View.VISIBLE;
    }

    @Bindable("hasAudioData")
    public int getAudioDataVisibility() {
        return (model.hasOutputFile()) ? View.VISIBLE : View.GONE;
    }

    @Bindable("audioDataUploading")
    public boolean isNotUploading() {
        return !model.hasUploadRequest();
    }

    @Bindable({"audioDataUploading", "hasAudioData"})
    public int getSubmitVisibility() {
        // Submit shows only for a recorded take with no upload in flight; once the upload finishes
        // or fails it can show again.
        return (model.hasOutputFile() && !model.hasUploadRequest()) ? View.VISIBLE : View.GONE;
    }

    @Bindable("audioDataUploading")
    public int getUploadingVisibility() {
        return (model.hasUploadRequest()) ? View.VISIBLE : View.GONE;
    }

    @StringRes
    @Bindable({"hasAudioData", "recording"})
    public int getHintTextRes() {
        if (model.hasOutputFile()) {
            return 2131758159;
        } else if (model.isRecording()) {
            return 2131758160;
        } else {
            return 2131758158;
        }
    }

    @Bindable
    public boolean isPlaying() {
        // Reports the player's playing state, which the view binding uses to start or stop
        // playback progress.
        return model.isPrepared();
    }

    @Bindable
    public int getMaxDurationMs() {
        return model.getMaxDurationMs();
    }

    @Bindable
    public int getPlaybackPositionMs() {
        return model.getPositionMs();
    }

    @Bindable
    public int getPlaybackDurationMs() {
        return model.getRecordedDurationMs();
    }

    @Bindable("durationMillis")
    public String getDurationText() {
        // Whole seconds are passed to the formatter, so 65432 ms becomes 65 and shows as 01:05.
        return DateUtils.formatElapsedTime(model.getRecordedDurationMs() / 1000);
    }

    @Bindable
    public String getErrorMessage() {
        Throwable error = model.getError();
        Class<?> errorSource = model.getErrorSource();
        // A stored error takes precedence over the stop-pending notice; both are needed, because
        // errors such as one from recorder preparation have no source and fall through.
        if (null != error && null != errorSource) {
            if (MediaRecorder.class == errorSource) {
                return context.getString(2131758166);
            } else if (PublishService.class == errorSource) {
                return getErrorText(error);
            } else {
                return context.getString(2131758165);
            }
        } else if (model.consumeStopPending()) {
            float seconds = model.getMinDurationSeconds();
            // The minimum is passed as a float, so 3 s gives the format argument 3.0.
            return context.getString(2131758164, seconds);
        } else {
            return null;
        }
    }

    @Bindable()
    public String getMaxDurationText() {
        // Integer division drops the fraction, so 15500 ms shows as 15.
        int secs = model.getMaxDurationMs() / 1000;
        return context.getString(2131758163, secs);
    }

    @Bindable
    public boolean isRecordSupported() {
        return true;
    }

    private String getErrorText(Throwable error) {
        if (error instanceof TimeoutException) {
            return context.getString(2131758168);
        } else {
            return context.getString(2131758167);
        }
    }

    public void onRecordClick(View view) {
        // The view's activated state picks the action: when activated, looping playback is
        // switched off; otherwise it is switched on.
        if (view.isActivated()) {
            tracker.trackPlaybackPause();
            model.stopPlayback();
        } else {
            tracker.trackPlaybackStart();
            model.startPlayback();
        }
    }

    // notifications below use the generated data binding property ids
    private void onRecorderStateChanged() {
        notifyPropertyChanged(1);
        notifyPropertyChanged(14);
    }

    private void onRecordingInfoChanged() {
        notifyPropertyChanged(2);
        notifyPropertyChanged(3);
        notifyPropertyChanged(14);
    }

    private void onRecorderError() {
        // Id 5 is fired without checking for an error; id 4 only when the model holds one, so no
        // error text is produced otherwise.
        notifyPropertyChanged(5);
        if (null != model.getError()) {
            notifyPropertyChanged(4);
        }
    }

    public void onPlayClick(View view) {
        if (view.isActivated()) {
            // Elapsed time is read before stopping, for the tracker, since a successful stop ends
            // the take.
            int elapsedMs = model.getElapsedMs();
            tracker.trackRecordStop(elapsedMs);
            // False means the take is shorter than the minimum and keeps recording; firing id 4
            // makes getErrorMessage show the minimum-duration notice.
            if (!model.stopRecording()) {
                notifyPropertyChanged(4);
            } else {
                onRecordingInfoChanged();
            }
        } else {
            tracker.trackRecordStart();
            // False here means the start failed or a take already exists, and id 4 shows any
            // stored error.
            if (model.startRecording()) {
                onRecordingInfoChanged();
            } else {
                notifyPropertyChanged(4);
            }
        }
    }

    public void onDiscardClick(View view) {
        tracker.trackRetake();
        // Deletes the output file and clears the player source and duration, so hasAudioData
        // becomes false and recording is allowed again.
        model.reset();
        notifyPropertyChanged(1);
        notifyPropertyChanged(2);
        notifyPropertyChanged(14);
    }

    public void onUploadClick(View view) {
        tracker.trackUploadAudio(model.getRecordedDurationMs());
        // Any repeated click while uploading, after success or with no take is ignored by the
        // model, but id 5 is still fired.
        model.startUpload();
        notifyPropertyChanged(5);
    }

    public void onSeekProgress(int progress) {
        model.seekTo(progress);
    }

    public void onSeekStart(int progress) {
        tracker.trackSeekStart(progress);
        model.beginSeek(progress);
    }

    public void onSeekStop(int progress) {
        tracker.trackSeekStop(progress);
        model.endSeek(progress);
    }

    public void onActivityPaused() {
        // Stops with cancel set, so a take in progress is dropped whatever its length, and the UI
        // is refreshed only when stopRecorder returned true.
        if (model.stopRecorder(true)) {
            onRecordingInfoChanged();
        }
    }
}
