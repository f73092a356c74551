package com.taobao.gpuviewx.support;

/**
 * How a matte group's second layer is mixed onto its first.
 */
public enum BlendMode {
    NORMAL, MULTIPLY, SCREEN, OVERLAY, MASK
}
