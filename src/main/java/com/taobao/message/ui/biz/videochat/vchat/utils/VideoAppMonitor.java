/*
 * Turns each call-control action into a click on the VideoChatMonitor page through
 * LogUtils.controlClick, with the action's state written into the control name as name_value.
 */
package com.taobao.message.ui.biz.videochat.vchat.utils;

/**
 * The calls' usage counts (page VideoChatMonitor): each action in the call with its state, the call's end with its
 * length in seconds.
 */
public class VideoAppMonitor {
    private static final String PAGE = "VideoChatMonitor";

    public static void muteAudio(boolean mute) {
        LogUtils.controlClick(PAGE, "muteAudio_" + mute);
    }

    public static void openCamera(boolean disabled) {
        // The argument is inverted, so disabled=false records "openCamera_true" and disabled=true
        // records "openCamera_false".
        LogUtils.controlClick(PAGE, "openCamera_" + !disabled);
    }

    public static void openBeautyFace(boolean open) {
        LogUtils.controlClick(PAGE, "openBeautyFace_" + open);
    }

    public static void switchCamera(boolean front) {
        // Records "switchCamera_front" or "switchCamera_back" rather than a boolean.
        LogUtils.controlClick(PAGE, "switchCamera_" + (front ? "front" : "back"));
    }

    public static void switchScreen() {
        LogUtils.controlClick(PAGE, "switchScreen");
    }

    public static void changeSpeaker(boolean handFree) {
        LogUtils.controlClick(PAGE, "changeSpeaker_" + handFree);
    }

    public static void minimizeWin(boolean minimize) {
        LogUtils.controlClick(PAGE, "minimizeWin_" + minimize);
    }

    public static void endCall(int durationSeconds) {
        // The length becomes part of the control name, so a 75-second call records "endCall_75"
        // and each distinct length is a separate name.
        LogUtils.controlClick(PAGE, "endCall_" + durationSeconds);
    }
}
