/*
 * Facade over the recorder model, camera controller and edit session for the recording screen. Its
 * setters forward to the recorder or the camera. switchRecordMode changes the capture mode and
 * then resyncs the camera hint and session usage through updateRecordingHint. onCaptureEvent turns
 * capture keys into calls on a single optional CaptureListener.
 */
package com.taobao.taopai.container.record;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.tixel.api.android.camera.CameraController;
import com.taobao.tixel.api.session.SessionUsage;

import app.support.RecordingTracker;

import com.taobao.taopai.clip.ClipTimeline;

public class RecordController {
    public String getTag() {
        return tag;
    }

    private String tag;
    private TaopaiParams params;
    private RecorderModel recorder;
    private CameraController camera;
    private EditSession session;
    private ClipTimeline clipManager;
    private MusicPlayerManager mediaStore;
    private RecordCustomizerHub hub;

    public RecordController(TaopaiParams params, RecorderModel recorder, CameraController camera, EditSession session,
        ClipTimeline clipManager, MusicPlayerManager mediaStore, RecordCustomizerHub hub) {
        this.params = params;
        this.recorder = recorder;
        this.camera = camera;
        this.session = session;
        this.clipManager = clipManager;
        this.mediaStore = mediaStore;
        this.hub = hub;
    }

    public RecorderModel getRecorder() {
        return recorder;
    }

    public CameraController getCamera() {
        return camera;
    }

    //点击放大修改缩放
    public void setZoom(Integer value) {
        recorder.selectAspectRatio(value);
    }

    //修改曝光度
    public void setExposure(Integer value) {
        recorder.setVideoSpeed(value);
    }

    //设置闪光灯影响发声
    public void setFlashlightEnabled(Boolean enabled) {
        // With no camera, neither the flashlight nor the recorder's audio flag is changed.
        if (null != camera) {
            camera.setFlashlight(enabled);
            recorder.setAudioEnabled(enabled);
        }
    }

    //翻转摄像头
    public void switchFacing() {
        // The recorder toggles first and the camera is then set from the recorder's new facing, so
        // the two stay in agreement.
        recorder.toggleCameraFacing();
        camera.setFacing(recorder.getCameraFacing());
    }

    //切换模式影响模式录像 切换 拍照
    public void switchRecordMode(String mode) {
        switch (mode) {
            case "record_mode_video":
                // Video mode is entered only while the recorder is idle; a request during
                // recording leaves mode, tracker state and hints unchanged. Picture mode has no
                // such check.
                if (!recorder.isIdle()) {
                    //can't switch while recording
                    break;
                }

                recorder.setCaptureMode("record_mode_video");
                // Tracker state 0 is set for video and 1 for picture; an unknown mode string falls
                // to default and changes nothing.
                RecordingTracker.setState(0);
                updateRecordingHint();
                break;
            case "record_mode_pic":
                recorder.setCaptureMode("record_mode_pic");
                RecordingTracker.setState(1);
                updateRecordingHint();
                break;
            default:
                break;
        }
    }

    public void updateRecordingHint() {
        // Any capture mode other than record_mode_pic, including null, counts as video:
        // record_mode_video gives hint true and VIDEO_CAPTURE, while record_mode_pic gives false
        // and IMAGE_CAPTURE. Camera and session are each skipped on their own when null.
        if (null != camera) {
            boolean isVideoMode = !"record_mode_pic".equals(recorder.getCaptureMode());
            camera.setRecordingHint(isVideoMode);
        }

        if (null != session) {
            boolean isPictureMode = "record_mode_pic".equals(recorder.getCaptureMode());
            session.setUsage(isPictureMode ? SessionUsage.IMAGE_CAPTURE : SessionUsage.VIDEO_CAPTURE);
        }
    }

    public void onCaptureEvent(String key) {
        // Without a listener every key is ignored.
        if (null == listener) {
            return;
        }

        switch (key) {
            // Start and pause both report a toggle; keys must match exactly, and any other key is
            // ignored.
            case "record_cap_start":
            case "record_cap_pause":
                listener.onCaptureToggled();
                break;
            case "record_cap_complate":
                listener.onCaptureComplete();
                break;
        }

    }

    public void setAudioEnabled(Boolean enabled) {
        recorder.setMediaEnabled(enabled);
    }

    public void commitClip() {
        // Removes the most recent clip from the timeline; with zero clips nothing is done.
        if (clipManager.getClipCount() > 0) {
            clipManager.undoLastClip();
        }
    }

    /**
     * Package-private and single-valued: setListener replaces any previous listener, and null
     * turns capture events off.
     */
    CaptureListener listener;

    public void setListener(CaptureListener listener) {
        this.listener=listener;
    }

    public interface CaptureListener {
        void onCaptureToggled();

        void onCaptureComplete();
    }
}
