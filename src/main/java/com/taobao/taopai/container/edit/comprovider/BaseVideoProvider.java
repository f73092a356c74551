/*
 * Base for video-condition providers: gives the camera- and recorder-style methods of CompProvider
 * neutral bodies that return 0, false or null and ignore setter arguments. bindProject, getTarget
 * and the preview, seek, capture, reset, release, filterState and setEnabled methods stay abstract
 * here, so a subclass such as a player-backed provider supplies only those.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.tixel.api.android.camera.CameraController;

@ProviderCondition(conditon = ProviderCondition.Condition.VIDEO)
public abstract class BaseVideoProvider implements CompProvider  {
    @Deprecated
    @Override
    public int getCaptureWidth() {
        return 0;
    }

    @Override
    @Deprecated
    public int getCaptureHeight() {
        return 0;
    }

    @Override
    @Deprecated
    public int getFrameCount() {
        return 0;
    }

    @Override
    @Deprecated
    public boolean isReady() {
        // Every state query here, including isPaused, isRecording, isEditing and isFinished,
        // reports false.
        return false;
    }

    @Override
    @Deprecated
    public boolean isPaused() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isRecording() {
        return false;
    }

    @Deprecated
    @Override
    public CameraController getCameraPreview() {
        // A null camera here, like the null label, title and source path below, means the provider
        // has none to give.
        return null;
    }

    @Deprecated
    @Override
    public String getLabel() {
        return null;
    }

    @Deprecated
    @Override
    public String getTitle() {
        return null;
    }

    @Deprecated
    @Override
    public int getSelectedIndex() {
        return 0;
    }

    @Override
    @Deprecated
    public void discard() {
    }

    @Override
    @Deprecated
    public void setIndex(int index) {

    }

    @Override
    @Deprecated
    public void setMode(int exposure) {

    }

    @Override
    @Deprecated
    public void setMuted(boolean enabled) {

    }

    @Override
    @Deprecated
    public void setOutputPath(String path) {

    }

    @Override
    @Deprecated
    public void setTitle(String title) {
    }

    @Override
    @Deprecated
    public boolean isEditing() {
        return false;
    }

    @Override
    @Deprecated
    public String getSourcePath() {
        return null;
    }

    @Override
    @Deprecated
    public boolean isFinished() {
        return false;
    }

    @Override
    @Deprecated
    public void finish() {
    }

    @Override
    @Deprecated
    public void setLocked(boolean enabled) {
    }
}
