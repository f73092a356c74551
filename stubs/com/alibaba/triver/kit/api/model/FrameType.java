package com.alibaba.triver.kit.api.model;

/** Stand-in for the Triver kit API's frame types: a page runs in a frame the engine names; none is unnamed. */
public class FrameType {

    /** Whether the frame is a mini-app's (rather than a web page's or a plug-in's). */
    public static boolean isMiniApp(String frameType) {
        return "miniapp".equalsIgnoreCase(frameType);
    }

    /** Whether the frame is a plug-in's. */
    public static boolean isPluginType(String frameType) {
        return "plugin".equalsIgnoreCase(frameType);
    }

    public static boolean isSupported(String frameType) {
        return frameType != null && !frameType.isEmpty();
    }
}
