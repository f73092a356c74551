package com.taobao.gpuviewx.internal;

/**
 * The renderer's blend functions: normal alpha blending, or erasing where a mask is drawn.
 */
public enum BlendFunc {
    NORMAL, ERASE_WITH_COLOR
}
