// Stand-in for the HiAR engine's session. A device camera cannot be had; the session runs
// without one and each update gives a frame of the fixed scene that ARFrame describes.
package com.huawei.hiar;

import android.content.Context;

import com.huawei.hiar.exceptions.ARCameraNotAvailableException;

public class ARSession {
    private final ARCamera camera = new ARCamera();
    private boolean running;

    public ARSession(Context context) {
    }

    public void configure(ARConfigBase config) {
    }

    public void resume() throws ARCameraNotAvailableException {
        running = true;
    }

    public void pause() {
        running = false;
    }

    public void stop() {
        running = false;
    }

    public void setCameraTextureName(int textureId) {
    }

    public ARFrame update() {
        return new ARFrame(camera);
    }

    /** 0: this environment supports no semantic mode. */
    public int getSupportedSemanticMode() {
        return 0;
    }
}
