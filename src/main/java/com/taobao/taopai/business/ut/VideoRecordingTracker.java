/*
 * Sends analytics for the video recording page. Most methods fill a TPUTUtil.CommonMap and commit
 * it through TPUTUtil as a control click or an exposure, many of them with the biz type, biz
 * scene, umiMissionId and mission id from TaopaiParams. A few use the inherited hit builders
 * instead. A subclass can reuse these events for another page through the protected constructor,
 * and can add shared click properties by overriding fillCommonParams.
 */
package com.taobao.taopai.business.ut;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.clip.ClipTimeline;

import java.util.Map;

import app.support.Logger5;

public class VideoRecordingTracker extends PageTracker {

    /**
     * Shared instance for the recording page. Subclasses built through the protected constructor
     * are separate instances with their own page values.
     */
    public static final VideoRecordingTracker TRACKER = new VideoRecordingTracker();

    public static final String RECORD_SPM_CNT = "a211fk.13204005";
    public static final String PROBLEM_SPM_CNT = "a211fk.10471546";

    private static final String PAGE_RECORD = "Page_VideoRecording";

    public VideoRecordingTracker() {
        super(PAGE_RECORD, RECORD_SPM_CNT);
    }

    /**
     * Only the methods that go through the inherited builders follow the subclass's page. The
     * TPUTUtil methods still pass VideoRecording or PAGE_RECORD literally.
     */
    protected VideoRecordingTracker(String pageName, String spmCnt) {
        super(pageName, spmCnt);
    }

    /** Properties every click of the page carries besides the biz ones, such as its state. */
    protected void fillCommonParams(Map<String, String> params) {
    }

    /**
     * Builds the click with the inherited button hit builder on this tracker's page, instead of
     * going through TPUTUtil.
     */
    protected void sendClickEvent(String name, TaopaiParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("missionID", params.missionId);
        // Runs after the biz values are put and before sending, so an override sees them and can
        // add its own entries.
        fillCommonParams(map);
        send(createButtonHitBuilder(name).setProperties(map));
    }

    public void onBackClicked() {
        // Sent as a custom event through the inherited sendEvent, so it carries none of the
        // TaopaiParams values.
        sendEvent("VideoRecording_Return");
    }

    public void onFilterClicked(String filterName) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("FilterName", filterName);
        // The page argument for clicks is the literal VideoRecording, while the exposures pass
        // PAGE_RECORD.
        TPUTUtil.commitControlClick("VideoRecording", "Button", "Filter_Click", map);
    }

    public void onFilterExposed(String filterName) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("FilterName", filterName);
        // Reports one filter by name only. onFilterExposure sends the TaopaiParams values under a
        // different event name.
        TPUTUtil.commitExposure(PAGE_RECORD, "Page_VideoRecording_Filter_content_Exposure", map);
    }

    public void onFilterExposure(TaopaiParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        // The umiPubSession property takes its value from umiMissionId, and the same pairing
        // repeats in the methods below.
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        TPUTUtil.commitExposure(PAGE_RECORD, "Page_VideoRecording_Filter_Exposure", map);
    }

    public void onBeautyClicked(String type, TaopaiParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("type", type);
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        TPUTUtil.commitControlClick("VideoRecording", "Button", "Beauty", map);
    }

    /**
     * 美妆
     */
    public void onBeautyExposure(TaopaiParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        TPUTUtil.commitExposure(PAGE_RECORD, "Page_VideoRecording_Beauty_Exposure", map);
    }

    /**
     * 面部美化
     */
    public void onFaceBeautyExposure(TaopaiParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        TPUTUtil.commitExposure(PAGE_RECORD, "Page_VideoRecording_FaceBeauty_Exposure", map);
    }

    public void onMusicEditClicked(TaopaiParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        TPUTUtil.commitControlClick("VideoRecording", "Button", "Musicedit", map);
    }

    /**
     * Carries only the music id and class, with no TaopaiParams values.
     */
    public void onMusicUsed(String musicId, String musicClassify) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("MusicID", musicId);
        map.put("Musicclassify", musicClassify);
        TPUTUtil.commitControlClick("VideoRecording", "Button", "UseMusic", map);
    }

    public void onSpeedChanged(int speedIndex, TaopaiParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        // Sends speedIndex shifted by two as text: index 0 gives "2" and index 1 gives "3".
        map.put("variable", (speedIndex + 2) + "");
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        TPUTUtil.commitControlClick("VideoRecording", "Button", "VideoRecording_Speed", map);
    }

    public void onCountdownToggled(boolean enabled) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        // Enabled is sent as "0" and disabled as "1".
        map.put("Countdownswitch", (enabled ? "0" : "1"));
        TPUTUtil.commitControlClick("VideoRecording", "Button", "VideoRecording_Time", map);
    }

    public void onLightToggled(boolean enabled) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        // Same encoding as the countdown switch: enabled is "0" and disabled is "1".
        map.put("state", (enabled ? "0" : "1"));
        TPUTUtil.commitControlClick("VideoRecording", "Button", "VideoRecording_Light", map);
    }

    public void onRecordingStarted(TaopaiParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        // Started and paused share one control name, VideoRecording_Recording, and differ only in
        // state: "0" for started here and "1" in onRecordingPaused.
        map.put("state", "0");
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        TPUTUtil.commitControlClick("VideoRecording", "Button", "VideoRecording_Recording", map);
    }

    public void onRecordingPaused(ClipTimeline timeline, TaopaiParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("state", "1");
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        TPUTUtil.commitControlClick("VideoRecording", "Button", "VideoRecording_Recording", map);
    }

    public void onDeleteClicked() {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        // Nothing is put into the map before it is committed.
        TPUTUtil.commitControlClick("VideoRecording", "Button", "VideoRecording_delete", map);
    }

    public void onEmojiClicked(TaopaiParams params) {
        // Goes through sendClickEvent, so fillCommonParams overrides apply to this click.
        sendClickEvent("VideoRecording_Emoji", params);
    }

    public void onEmojiExposure(String effectid, String category, TaopaiParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("EmojiID", effectid);
        map.put("Emojiclassify", category);
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        TPUTUtil.commitExposure(PAGE_RECORD, "Page_VideoRecording_VideoRecording_EmojiExposure", map);
    }

    public void onEmojiSelected(String emojiId, String category, TaopaiParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("EmojiID", emojiId);
        map.put("Emojiclassify", category);
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        // Unlike the other clicks, the page argument here is PAGE_RECORD rather than the literal
        // VideoRecording.
        TPUTUtil.commitControlClick(PAGE_RECORD, "Button", "VideoRecording_EmojiSelected", map);
    }

    public void onEmojiItemExposure(String emojiId, String itemId, TaopaiParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("EmojiID", emojiId);
        map.put("itemID", itemId);
        map.put("biz_type", params.bizType);
        map.put("biz_scene", params.bizScene);
        map.put("umiPubSession", params.umiMissionId);
        map.put("missionID", params.missionId);
        TPUTUtil.commitExposure(PAGE_RECORD, "Page_VideoRecording_Emoji_item_Exposure", map);
    }

    public void onMediaJoinError(Throwable t) {
        // Only logs; nothing is sent to analytics.
        Logger5.errorWithCause("VideoRecord", "onMediaJoinError", t);
    }

    public void onMediaSessionCleared() {
        // The tracker has no session state of its own, so clearing is left entirely to the shared
        // UtTracker3 instance.
        UtTracker3.TRACKER.clear();
    }
}
