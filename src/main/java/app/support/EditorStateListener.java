/*
 * Defines the callbacks through which EditorController reports command results, player state and
 * edited-data changes, along with the string names it passes to them.
 */
package app.support;

public interface EditorStateListener {
    // 播放器状态变化
    String STATE_PLAYER_AUDIO_PROGRESS = "state_player_audio_progress";
    /**
     * Player names go to onPlayStateChanged; both progress names carry the position in
     * milliseconds as extra, and the other three carry null.
     */
    String STATE_PLAYER_VIDEO_PROGRESS = "state_player_video_progress";
    String STATE_PLAYER_PREPARE = "state_player_prepare";
    String STATE_PLAYER_PLAY = "state_player_play";
    String STATE_PLAYER_PAUSE = "state_player_pause";
    // 编辑数据变化
    String STATE_DATA_EXTERNALSOURCE = "state_data_externalsource"; // 音乐选择
    String STATE_DATA_VIDEOCUT = "state_data_videocut"; // 视频裁切
    String STATE_DATA_FILTERCHNAGE = "state_data_filterchange"; // 滤镜变化
    String STATE_DATA_SPEFFECTCHNAGE = "state_data_speffectchange"; // 特效变化
    String STATE_DATA_INTERNALVOLUME = "state_data_internalvolume"; // 原音量大小
    String STATE_DATA_EXTERNALVOLUME = "state_data_externalvolume"; // 背景音量
    String STATE_DATA_FONTCHANGE = "state_data_fontchange"; // 字幕变化
    String STATE_DATA_STICKERCHANGE = "state_data_stickerchange"; // 贴纸变化
    String STATE_DATA_BEAUTYCHANGE = "state_data_beautychange"; // 美颜数据变化
    String STATE_DATA_BEAUTYSHAPECHANGE = "state_data_beautyshapechange"; // 美型数据变化
    String STATE_DATA_IMAGECHANGE = "state_data_imagechange"; // 多图操作改变
    String STATE_DATA_IMAGE_STATE_CHANGE = "state_data_image_state_change"; // 多图数据改变
    String STATE_DATA_IMAGE_PAGE_CHANGE = "state_data_image_page_change"; // 多图翻页改变

    /**
     * These recording names are sent by cameraListener, which is registered on the recorder only
     * when the provider is in RECORD mode.
     */
    String STATE_DATA_FLASHLIGHTENABLECHANGE = "state_data_flashlightEnableChange";
    String STATE_DATA_RECORDLISTCHANGE = "state_data_recordListChange";
    String STATE_DATA_CAMERAFACINGCHANGE = "state_data_cameraFacingChange";
    String STATE_DATA_VIDEOASPEDTRATIOCHANGE = "state_data_videoAspectratiochange";
    String STATE_DATA_VIDEOSPEEDCHANGE = "state_data_videoSpeedChange";
    String STATE_DATA_CAMERASTATECHANGE = "state_data_cameraStateChange";
    String STATE_DATA_RECORDSTATECHANGE = "state_data_recordStateChange";
    String STATE_DATA_TIMERMODECHANGE = "state_data_timerModeChange";
    String STATE_DATA_RECORDMODECHANGE = "state_data_recordModeChange";
    String STATE_DATA_FLASHLIGHTSTATECHANGE = "state_data_flashlightStateChange";
    String STATE_DATA_HASFONTCAMERAFACING = "state_data_hasFontCameraFacing";
    String STATE_DATA_RECORDMAXTIMECHANGE = "state_data_recordMaxTimeChange";
    /**
     * Called once per result: on the main thread for executeCommand, or from the module's own
     * callback for runCallbackCommand, which drops null results.
     */
    void onCommandResponse(String commandName, Object callbackMessage);
    void onPlayStateChanged(String stateName, Object extra);
    void onEditorDataChanged(String dataName);
}
