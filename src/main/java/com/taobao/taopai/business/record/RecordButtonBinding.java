package com.taobao.taopai.business.record;

import android.view.View;

/**
 * The record page's shutter (hud): a tap asks the page to start or stop a take; it is enabled
 * once the camera is ready and shows the recording state.
 */
public class RecordButtonBinding implements View.OnClickListener {

    public interface RecordButtonCallback {
        /** A tap on the shutter; pressed is true for a press that is held. */
        void onRecordClick(boolean pressed);

        void onRecordToggle();
    }

    private final View button;
    private final RecorderModel model;
    private final RecordButtonCallback callback;

    public RecordButtonBinding(View button, RecorderModel model, RecordButtonCallback callback) {
        this.button = button;
        this.model = model;
        this.callback = callback;
        button.setOnClickListener(this);
        button.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        callback.onRecordClick(false);
    }

    public void onCameraReady() {
        button.setEnabled(true);
    }

    public void onRecordStart() {
        button.setActivated(true);
    }

    public void onRecordStop() {
        button.setActivated(model.isRecording());
    }

    public void reset() {
        button.setActivated(false);
    }
}
