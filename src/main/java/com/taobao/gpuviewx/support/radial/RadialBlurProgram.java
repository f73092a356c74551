package com.taobao.gpuviewx.support.radial;

import tb.GLProgramDescriptor;

/**
 * The radial blur's program and the names of its uniforms.
 */
public class RadialBlurProgram extends GLProgramDescriptor {
    public String getBlurFactorUniform() {
        return "uBlurFactor";
    }

    public String getAspectRatioUniform() {
        return "uAspectRatio";
    }

    public String getCenterUniform() {
        return "uCenter";
    }

    public String getLevelUniform() {
        return "uLevel";
    }
}
