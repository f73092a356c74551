/*
 * Forwards every CompProvider call to a swappable delegate and records which ProviderCondition the
 * delegate's class carries. setDelegate must come before any forwarded call, because until then
 * the delegate is this object and a forwarded call would keep calling itself. bindProject also
 * runs an optional callback once the delegate has been bound.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.android.camera.CameraController;

public class DelegatingProvider implements CompProvider {

    /**
     * Keeps the previous delegate's value when a new delegate's class has no ProviderCondition;
     * null if none ever had one.
     */
    ProviderCondition.Condition condition;
    private Runnable onBound;

    /**
     * The delegate field is replaced before the annotation check, so it changes even when no
     * condition is found; a null argument is stored and then throws at getClass.
     */
    public void setDelegate(CompProvider delegate) {
        this.delegate = delegate;
        Class<? extends CompProvider> providerClass = delegate.getClass();

        boolean present = providerClass.isAnnotationPresent(ProviderCondition.class);
        if (!present) {
            return;
        }

        ProviderCondition annotation = providerClass.getAnnotation(ProviderCondition.class);
        condition = annotation.conditon();
    }

    /**
     * Runs after each bindProject that the delegate completes without throwing; null turns it off.
     */
    public void setOnBound(Runnable onBound) {
        this.onBound = onBound;
    }

    public ProviderCondition.Condition getCondition() {
        return condition;
    }

    /**
     * Self-reference default, which is why setDelegate has to run before forwarding.
     */
    CompProvider delegate = this;

    @Override
    public void bindProject(Project project) {
        // The delegate binds first, so the callback sees the bound state; if binding throws, the
        // callback does not run.
        delegate.bindProject(project);
        if (null != onBound) {
            onBound.run();
        }
    }

    @Override
    public Object getTarget() {
        return delegate.getTarget();
    }

    @Override
    public void startCapture() {
        delegate.startCapture();
    }

    @Override
    public void stopCapture() {
        delegate.stopCapture();
    }

    @Override
    public void setMuted(boolean enabled) {
        delegate.setMuted(enabled);
    }

    @Override
    public void reset() {
        delegate.reset();
    }

    @Override
    public void playPreview() {
        delegate.playPreview();
    }

    @Override
    public void stopPreview() {
        delegate.stopPreview();
    }

    @Override
    public void seekForward() {
        delegate.seekForward();
    }

    @Override
    public void seekBackward() {
        delegate.seekBackward();
    }

    @Override
    public void seekEnd() {
        delegate.seekEnd();
    }

    @Override
    public void release() {
        delegate.release();
    }

    @Override
    public int filterState(int flag) {
        return delegate.filterState(flag);
    }

    @Override
    public void setEnabled(boolean enabled) {
        delegate.setEnabled(enabled);
    }

    @Override
    public void discard() {
        delegate.discard();
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    @Override
    public int getFrameCount() {
        return delegate.getFrameCount();
    }

    @Override
    public boolean isPaused() {
        return delegate.isPaused();
    }

    @Override
    public boolean isRecording() {
        return delegate.isRecording();
    }

    @Override
    public void setLocked(boolean enabled) {
        delegate.setLocked(enabled);
    }

    @Override
    public String getLabel() {
        return delegate.getLabel();
    }

    @Override
    public CameraController getCameraPreview() {
        return delegate.getCameraPreview();
    }

    @Override
    public void setOutputPath(String path) {
        delegate.setOutputPath(path);
    }

    @Override
    public String getTitle() {
        return delegate.getTitle();
    }

    @Override
    public void setMode(int create) {
        delegate.setMode(create);
    }

    @Override
    public int getSelectedIndex() {
        return delegate.getSelectedIndex();
    }

    @Override
    public int getCaptureWidth() {
        return delegate.getCaptureWidth();
    }

    @Override
    public int getCaptureHeight() {
        return delegate.getCaptureHeight();
    }

    @Override
    public boolean isEditing() {
        return delegate.isEditing();
    }

    @Override
    public void setTitle(String title) {
        delegate.setTitle(title);
    }

    @Override
    public String getSourcePath() {
        return delegate.getSourcePath();
    }

    @Override
    public boolean isFinished() {
        return delegate.isFinished();
    }

    @Override
    public void finish() {
        delegate.finish();
    }

    @Override
    public void setIndex(int index) {
        delegate.setIndex(index);
    }
}
