package app.support;

import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.comprovider.DelegatingProvider;
import com.taobao.taopai.container.record.RecordController;

/**
 * The record page's capture state (start, pause, complete) and mode (video or picture), kept on
 * the recorder of the record controller that the provider holds. A new state also goes to the
 * controller's capture listener.
 */
public class RecordState implements EditorComponent {

    private final DelegatingProvider provider;
    private String recordCapState = "";

    public RecordState(DelegatingProvider provider) {
        this.provider = provider;
    }

    private RecordController getController() {
        return (RecordController) provider.getTarget();
    }

    private RecorderModel getRecorder() {
        return getController().getRecorder();
    }

    public boolean isRecording() {
        return provider.isRecording();
    }

    public boolean canStartRecord() {
        return getRecorder().canStartRecording();
    }

    public String getRecordCapState() {
        return recordCapState;
    }

    public void setRecordCapState(String state) {
        recordCapState = state;
        getRecorder().setStatus(state);
    }

    /** "record_cap_start", "record_cap_pause" or "record_cap_complate", told to the controller. */
    public void setState(String state) {
        setRecordCapState(state);
        getController().onCaptureEvent(state);
    }

    public String getRecordMode() {
        return getRecorder().getCaptureMode();
    }

    public void setRecordMode(String mode) {
        getController().switchRecordMode(mode);
    }

    public void setSpeedLevel(int level) {
        getRecorder().setVideoSpeed(level);
    }

    /** The ratio kind of the take (1, 2, 4 or 8). */
    public int getAspectRatio() {
        return getRecorder().getAspectRatio();
    }

    /** The ratio after the current one among those the page offers. */
    public int nextAspectRatio() {
        return getRecorder().nextAspectRatio();
    }

    public void setAspectRatio(int ratio) {
        getRecorder().selectAspectRatio(ratio);
    }

    public boolean isPhotoMode() {
        return getRecorder().isPhotoMode();
    }

    /** Undo: the last clip taken goes. */
    public void discardLastClip() {
        getRecorder().discardLastClip();
    }

    public int getVideoSpeed() {
        return getRecorder().getVideoSpeed();
    }

    /** Quitting loses nothing yet: no clip was taken, so the short question is asked. */
    public boolean useShortCloseMessage() {
        return getRecorder().isClipSessionIdle();
    }

    @Override
    public void release() {
    }
}
