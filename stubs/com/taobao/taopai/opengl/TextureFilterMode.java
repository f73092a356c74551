// Stand-in for the Taopai GL engine's sampler modes (com.taobao.taopai.opengl.TextureFilterMode).
package com.taobao.taopai.opengl;

public enum TextureFilterMode {
    NEAREST_CLAMP_TO_EDGE,
    LINEAR_CLAMP_TO_EDGE,
}
