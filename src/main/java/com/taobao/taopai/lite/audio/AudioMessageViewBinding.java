/*
 * Keeps the progress controllers, seek bar and snackbar of the audio-message view in step with an
 * AudioMessageViewModel. Property-change callbacks only set bits in a change set and post this
 * object to the view once; run later reads and clears the bits and calls one handler for each set
 * bit, so a burst of changes gives a single refresh on the UI thread. The seek bar's user events
 * go the other way, into the view model's seek methods, and setViewModel must run before the seek
 * bar is touched, since those listeners use the view model without a null check.
 */
package com.taobao.taopai.lite.audio;

import android.databinding.Observable;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.support.TypefaceUtils;

public class AudioMessageViewBinding
    extends Observable.OnPropertyChangedCallback
    implements SeekBar.OnSeekBarChangeListener, Runnable {

    /**
     * Each bit marks one aspect of the view needing refresh in the next run; they are combined
     * with OR and tested with AND.
     */
    private static final int BIT_SNACKBAR_MESSAGE = 1;
    private static final int BIT_RECORDING_STATE = 1 << 1;
    private static final int BIT_PLAYBACK_STATE = 1 << 2;
    private static final int BIT_AUDIO_DATA = 1 << 3;
    private static final int BIT_DURATION_MILLIS = 1 << 4;
    private static final int BIT_MAX_DURATION_MILLIS_CHANGED = 1 << 5;

    private final View view;
    private final AudioProgressController recordingProgressBinding;
    private final AudioProgressController playbackProgressBinding;
    private AudioMessageViewModel viewModel;
    /**
     * Starting at -1 sets every bit, so the first run refreshes every aspect, including the
     * max-duration bit, which no property id sets on its own.
     */
    private int changedBitSet = -1;
    /**
     * True while a run is posted but has not yet executed; it prevents posting twice.
     */
    private boolean bindingUpdateScheduled = false;

    public AudioMessageViewBinding(View rootView) {
        view = rootView;

        TextView durationView = (TextView) rootView.findViewById(2131366559);
        recordingProgressBinding = new AudioProgressController(null, durationView);
        // Recording time shows milliseconds; the monospace typeface on the next lines keeps the
        // digits from shifting width as they change.
        recordingProgressBinding.setShowMillis(true);
        durationView.setTypeface(TypefaceUtils.getMonospaceTypeface());

        SeekBar seekBar = (SeekBar) rootView.findViewById(2131365383);
        seekBar.setOnSeekBarChangeListener(this);
        TextView playbackDurationView = (TextView) rootView.findViewById(2131366528);
        // This controller drives the seek bar as well as its duration text.
        playbackProgressBinding = new AudioProgressController(seekBar, playbackDurationView);
    }

    public void unbind() {
        if (null != viewModel) {
            viewModel.removeOnPropertyChangedCallback(this);
            viewModel = null;
        }
    }

    public void setViewModel(AudioMessageViewModel vm) {
        // Detaches any earlier view model first, so only one view model ever holds this callback.
        unbind();
        viewModel = vm;
        if (null != vm) {
            vm.addOnPropertyChangedCallback(this);
            // Property id 0 marks everything changed, giving the new view model a full refresh.
            onPropertyChanged(vm, 0);
        }
    }

    private void onSnackbarMessageChanged() {
        String message = viewModel.getErrorMessage();
        if (null != message) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    private void onRecordingStart() {
        // The guard keeps a repeated recording notification from restarting the progress from
        // zero.
        if (recordingProgressBinding.isRunning()) {
            return;
        }
        recordingProgressBinding.seekTo(0);
        recordingProgressBinding.start();
    }

    private void onRecordingStop() {
        recordingProgressBinding.cancel();
    }

    private void onMaxDurationChanged() {
        int durationMs = viewModel.getMaxDurationMs();
        recordingProgressBinding.setDuration(durationMs);
    }

    private void onRecordingChanged() {
        if (viewModel.isRecording()) {
            onRecordingStart();
        } else {
            onRecordingStop();
        }
    }

    private void onPlaybackDurationChanged() {
        int durationMs = viewModel.getPlaybackDurationMs();
        playbackProgressBinding.setDuration(durationMs);
    }

    private void onPlaybackStart() {
        if (playbackProgressBinding.isRunning()) {
            return;
        }
        // Playback progress resumes from the player's current position rather than from zero.
        playbackProgressBinding.seekTo(viewModel.getPlaybackPositionMs());
        playbackProgressBinding.start();
    }

    private void onPlaybackStop() {
        playbackProgressBinding.cancel();
        // Stopping also snaps the display to the real position, since the running controller may
        // have drifted from the player.
        playbackProgressBinding.seekTo(viewModel.getPlaybackPositionMs());
    }

    private void onPlaybackStateChanged() {
        if (viewModel.isPlaying()) {
            onPlaybackStart();
        } else {
            onPlaybackStop();
        }
    }

    private void onAudioDataChanged() {
        if (!viewModel.hasAudioData()) {
            // With no take left, for example after discard, the recording time goes back to zero.
            recordingProgressBinding.seekTo(0);
        }
    }

    @Override
    public void onPropertyChanged(Observable observable, int propertyId) {
        if (0 == propertyId) {
            // everything has changed
            changedBitSet = -1;
        } else {
            // map data binding property ids to change bits
            if (4 == propertyId) {
                changedBitSet |= BIT_SNACKBAR_MESSAGE;
            } else if (3 == propertyId) {
                changedBitSet |= BIT_RECORDING_STATE;
            } else if (1 == propertyId) {
                changedBitSet |= BIT_PLAYBACK_STATE;
            } else if (2 == propertyId) {
                changedBitSet |= BIT_AUDIO_DATA;
            } else if (14 == propertyId) {
                changedBitSet |= BIT_DURATION_MILLIS;
            }
        }

        // Coalesces changes: if ids 3 and then 1 arrive before the posted run executes, the bits
        // become 0b110 and only one run is posted.
        if (0 != changedBitSet && !bindingUpdateScheduled) {
            view.post(this);
            bindingUpdateScheduled = true;
        }
    }

    @Override
    public void run() {
        // Cleared first so a change raised during the handlers below schedules a fresh run.
        bindingUpdateScheduled = false;
        if (null == viewModel) {
            // After unbind the pending bits are kept, and the next setViewModel resets them to -1
            // anyway.
            return;
        }
        // The bits are copied and cleared before any handler runs, so changes raised by those
        // handlers go to the next run.
        int bits = changedBitSet;
        changedBitSet = 0;

        // Durations are applied before the playback and recording state, so starting a controller
        // sees the current length.
        if (0 != (bits & BIT_DURATION_MILLIS)) {
            onPlaybackDurationChanged();
        }
        if (0 != (bits & BIT_MAX_DURATION_MILLIS_CHANGED)) {
            onMaxDurationChanged();
        }
        if (0 != (bits & BIT_SNACKBAR_MESSAGE)) {
            onSnackbarMessageChanged();
        }
        if (0 != (bits & BIT_PLAYBACK_STATE)) {
            onPlaybackStateChanged();
        }
        if (0 != (bits & BIT_RECORDING_STATE)) {
            onRecordingChanged();
        }
        if (0 != (bits & BIT_AUDIO_DATA)) {
            onAudioDataChanged();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code by the progress controller are skipped; only drags reach the view
        // model.
        if (fromUser) {
            viewModel.onSeekProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        viewModel.onSeekStart(seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        viewModel.onSeekStop(seekBar.getProgress());
    }
}
