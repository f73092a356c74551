package com.alibaba.triver.kit.api.model;

/** Stand-in for the Triver kit API's frame types: a page runs in a frame the engine names; none is unnamed. */
public class FrameType {

    public static boolean isSupported(String frameType) {
        return frameType != null && !frameType.isEmpty();
    }
}
