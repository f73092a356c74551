package com.taobao.gpuviewx.support.matte;

import com.taobao.gpuviewx.support.BlendMode;

import tb.GLProgramDescriptor;

/**
 * Mixes a child layer onto the base layer by a blend mode; each mode is its own program.
 */
public class MatteProgram extends GLProgramDescriptor {
    private BlendMode blendMode = BlendMode.NORMAL;

    public void setBlendMode(BlendMode blendMode) {
        this.blendMode = blendMode;
    }

    public BlendMode getBlendMode() {
        return blendMode;
    }

    public String getChildTextureUniform() {
        return "uChildTexture";
    }

    @Override
    public String getName() {
        return super.getName() + "/" + blendMode;
    }
}
