// Stand-in for the scanner SDK's camera (com.taobao.taobao.scan.camera.CameraManager), a device: it keeps the torch
// state it is given.
package com.taobao.taobao.scan.camera;

public class CameraManager {

    private boolean torchOn;

    public boolean isTorchOn() {
        return torchOn;
    }

    public void setTorch(boolean on) {
        torchOn = on;
    }
}
