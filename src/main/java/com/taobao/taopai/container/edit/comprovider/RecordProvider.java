/*
 * Adapts a RecordController and a composition host to CompProvider by mapping each generic method
 * onto a specific recorder operation. Preview and seek calls apply the project to the composition
 * with distinct power-of-two codes, getters read camera and output state from the controller's
 * recorder, and setters drive the controller's camera and recording controls. The constructor
 * casts the host to Composition0, so a StageHost of any other type fails at construction.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.container.record.RecordController;
import com.taobao.taopai.stage.StageHost;
import com.taobao.tixel.api.android.camera.CameraController;

public class RecordProvider extends BaseRecordProvider {

    RecordController controller;

    Composition0 composition;
    Project project;

    /**
     * A null host casts to null, which the preview and seek methods check; the other methods use
     * the controller without a null check.
     */
    public RecordProvider(RecordController controller, StageHost host, Project project) {
        this.controller = controller;
        this.composition = (Composition0) host;
        this.project = project;
    }

    @Override
    public void playPreview() {
        if (null == composition) {
            return;
        }
        // playPreview, seekForward, seekBackward and seekEnd pass 1, 2, 4 and 8 respectively to
        // the same apply call.
        composition.apply(project, 1);
    }

    /**
     * Does nothing, and nothing here undoes an earlier apply.
     */
    @Override
    public void stopPreview() {

    }

    @Override
    public Object getTarget() {
        return controller;
    }

    @Override
    public void seekForward() {
        if (null == composition) {
            return;
        }
        composition.apply(project, 2);
    }


    @Override
    public void seekBackward() {
        if (null == composition) {
            return;
        }
        composition.apply(project, 4);
    }


    @Override
    public void seekEnd() {
        if (null == composition) {
            return;
        }
        composition.apply(project, 8);
    }

    /**
     * Switches the camera facing; nothing is dropped.
     */
    @Override
    public void discard() {
        controller.switchFacing();
    }


    @Override
    public int getFrameCount() {
        // Returns the recorder's camera facing value under the frame-count name.
        return controller.getRecorder().getCameraFacing();
    }

    @Override
    public boolean isReady() {
        return controller.getRecorder().isCameraOpen();
    }

    /**
     * Reports whether the recorder is previewing.
     */
    @Override
    public boolean isPaused() {
        return controller.getRecorder().isPreviewing();
    }

    @Override
    public boolean isRecording() {
        return controller.getRecorder().isRecording();
    }

    @Override
    public void setLocked(boolean enabled) {
        controller.setFlashlightEnabled(enabled);
    }

    /**
     * getLabel and getTitle both return the recorder title.
     */
    @Override
    public String getLabel() {
        return controller.getRecorder().getTitle();
    }

    @Override
    public CameraController getCameraPreview() {
        return controller.getCamera();
    }

    @Override
    public void setOutputPath(String path) {
        controller.switchRecordMode(path);
    }

    @Override
    public void setMuted(boolean muted) {
        // The flag goes to setAudioEnabled unchanged.
        controller.setAudioEnabled(muted);
    }

    @Override
    public String getTitle() {
        return controller.getRecorder().getTitle();
    }

    @Override
    public void setMode(int exposure) {
        controller.setExposure(exposure);
    }

    @Override
    public int getSelectedIndex() {
        return controller.getRecorder().getAspectRatio();
    }

    @Override
    public int getCaptureWidth() {
        return controller.getRecorder().getOutputWidth();
    }

    @Override
    public int getCaptureHeight() {
        return controller.getRecorder().getOutputHeight();
    }

    @Override
    public void setIndex(int index) {
        controller.setZoom(index);
    }

    @Override
    public boolean isEditing() {
        return controller.getRecorder().isCapturing();
    }

    @Override
    public void setTitle(String title) {
        controller.onCaptureEvent(title);
    }

    @Override
    public String getSourcePath() {
        return controller.getRecorder().getLastClipPath();
    }

    @Override
    public boolean isFinished() {
        return controller.getRecorder().isClipFull();
    }

    /**
     * Commits the current clip through the controller.
     */
    @Override
    public void finish() {
        controller.commitClip();
    }
}
