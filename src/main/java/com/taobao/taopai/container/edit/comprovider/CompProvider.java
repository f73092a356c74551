/*
 * Common contract for the recorder-backed and player-backed providers, letting DelegatingProvider
 * forward the same calls to either; getTarget exposes the wrapped object. Names are shared rather
 * than literal, since each implementation maps them onto its own controller's operations, so a
 * method name alone does not tell what the call does.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.android.camera.CameraController;

public interface CompProvider {


    public void bindProject(Project project);

    /**
     * Returns the object this provider wraps.
     */
    public Object getTarget();

    public int getCaptureWidth();

    public int getCaptureHeight();

    public boolean isEditing();

    public void startCapture();

    public void stopCapture();

    public void setMuted(boolean muted);

    public void reset();

    public void playPreview();

    public void stopPreview();

    public void seekForward();

    public void seekBackward();

    public void seekEnd();

    public void release();

    /**
     * VideoProvider masks the flag with player state bits, while BaseRecordProvider returns 0.
     */
    public int filterState(int flag);

    public void setEnabled(boolean start);

    public void discard();

    public boolean isReady();

    public int getFrameCount();

    public boolean isPaused();

    public boolean isRecording();

    public void setLocked(boolean locked);

    public String getLabel();

    public CameraController getCameraPreview();

    public void setOutputPath(String cacheDirPath);

    public String getTitle();

    public void setMode(int camera2);

    public int getSelectedIndex();

    public void setTitle(String title);

    public String getSourcePath();

    public boolean isFinished();

    public void finish();

    public void setIndex(int index);
}
