package com.taobao.taopai.clip;

/**
 * A clip's place in the record strip: the one being recorded, the last one picked for undo, or
 * any other.
 */
public enum ClipState {
    READY,
    SELECTED,
    CAPTURING
}
