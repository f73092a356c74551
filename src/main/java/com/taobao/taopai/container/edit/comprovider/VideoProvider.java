/*
 * Adapts a PlayerEventHub's MediaCompositor to CompProvider. Transport calls each send a different
 * integer code to setContent, reset and setEnabled also resume the compositor, and filterState
 * masks the caller's flag with getDuration2. The compositor is taken once in the constructor,
 * while bindProject fetches the player from the host again.
 */
package com.taobao.taopai.container.edit.comprovider;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.media.MediaCompositor;

import app.support.PlayerEventHub;

public class VideoProvider extends BaseVideoProvider  {

    private PlayerEventHub host;
    private MediaCompositor mediaController;

    public VideoProvider(PlayerEventHub host) {
        this.host = host;
        // Cached here, so if the hub later returns another player, the transport calls still use
        // this one.
        this.mediaController = host.getPlayer();
    }

    @Override
    public void bindProject(Project project) {
        host.getPlayer().setProject(project);

    }

    @Override
    public Object getTarget() {
        return host;
    }

    @Override
    public void startCapture() {
        mediaController.setContent(16);
    }

    @Override
    public void stopCapture() {
        mediaController.setContent(32);
    }

    @Override
    public void reset() {
        // The code is sent first, then playback resumes.
        mediaController.setContent(512);
        mediaController.resume();
    }

    @Override
    public void playPreview() {
        mediaController.setContent(1);
    }

    @Override
    public void stopPreview() {
        mediaController.setContent(128);
    }

    @Override
    public void seekEnd() {
        mediaController.setContent(8);
    }

    @Override
    public int filterState(int i) {
        // Example: flag 0b0110 against state 0b0100 gives 0b0100.
        return i & mediaController.getDuration2();
    }

    @Override
    public void seekForward() {

    }

    @Override
    public void seekBackward() {

    }

    @Override
    public void release() {
        mediaController.setContent(64);
    }

    @Override
    public void setEnabled(boolean start) {
        // resume runs on every call, whether start is true or false.
        mediaController.resume();
        mediaController.setAudioEnabled(start);
    }
}
