/*
 * Sends the record page's events through the recording page's tracker. Each event name is a fixed
 * prefix, and some events add a number or ids passed in by the caller.
 */
package com.taobao.taopai.business.ut;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.clip.Clip;
import com.taobao.taopai.clip.ClipTimeline;

/**
 * The record page's (TPRecordVideoActivity) events, on the recording page's tracker; the start,
 * pause, delete and page events are VideoRecordingTracker's own.
 */
public class RecordTracker extends VideoRecordingTracker {
    public static final RecordTracker TRACKER = new RecordTracker();

    /**
     * Static, so callers without the instance can report; the event goes through the shared
     * TRACKER.
     */
    public static void trackProfileClick() {
        TRACKER.sendEvent("VideoRecording_Profile");
    }

    public void trackPreviewClick() {
        sendEvent("VideoRecording_Preview");
    }

    public void trackAspectRatio(int id) {
        // The ratio id becomes part of the name; for example, id 2 sends VideoRecording_Ratio_2.
        sendEvent("VideoRecording_Ratio_" + id);
    }

    public void trackFilterClick() {
        sendEvent("VideoRecording_Filter");
    }

    public void trackMusicClick() {
        sendEvent("VideoRecording_Music");
    }

    public void trackQuit() {
        sendEvent("VideoRecording_Quit");
    }

    public void trackLocalVideoClick() {
        sendEvent("VideoRecording_LocalVideo");
    }

    public void trackSettingsShow() {
        sendEvent("VideoRecording_Settings");
    }

    public void trackCameraSwitch(int facing) {
        // The facing value is appended in the same way; for example, facing 1 sends
        // VideoRecording_Camera_1.
        sendEvent("VideoRecording_Camera_" + facing);
    }

    public void trackRecordTagsLoaded() {
        sendEvent("VideoRecording_RecordTags");
    }

    public void trackGoodsSticker(String tid, String itemId, TaopaiParams params) {
        // Both the sticker's tid and the item id go into the click name, and the params go along
        // with the event.
        sendClickEvent("GoodsSticker_" + tid + "_" + itemId, params);
    }

    public void trackClipFileError(Clip clip) {
        commitFailAlarm("VideoRecording", "clip_file", "-1", clip.path);
    }

    public void trackRecordComplete(ClipTimeline clips, Project project, TaopaiParams params) {
        // Only the clip count reaches the event name; for example, three clips send Complete_3.
        sendClickEvent("Complete_" + clips.getClipCount(), params);
    }
}
