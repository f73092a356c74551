// Stand-in for the HiAR engine's light estimate: the pixel intensity of the camera image.
package com.huawei.hiar;

public class ARLightEstimate {
    private final float pixelIntensity;

    public ARLightEstimate(float pixelIntensity) {
        this.pixelIntensity = pixelIntensity;
    }

    public float b() {
        return pixelIntensity;
    }
}
