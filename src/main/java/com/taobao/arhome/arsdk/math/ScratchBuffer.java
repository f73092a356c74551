package com.taobao.arhome.arsdk.math;

/**
 * Working storage a Matrix4 holds for its computations; nothing reads it yet.
 */
public class ScratchBuffer {
}
