/*
 * Sends click-tracking events for the recording page and the preview page. A single static
 * pageState, set from an int by setState, is attached as "state" to most recording-page events
 * and, through fillCommonParams, to the common parameters of the inherited tracker. Each track
 * method builds a CommonMap with the biz type, biz scene and mission id taken from TaopaiParams,
 * then adds any event-specific fields. It commits the map as a Button click under the recording or
 * preview page name. Until setState first runs, pageState is null, and methods that add the state
 * pass that null into the map as it is.
 */
package app.support;

import android.hardware.Camera;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.ut.VideoRecordingTracker;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.Map;

/**
 * 拍摄页 : Page_VideoRecording        成片预览页 : Page_VideoPreview
 * 拍摄页SPM :  a211fk.12543806         预览页  spm .12474877
 */
public class RecordingTracker extends VideoRecordingTracker {

    /**
     * 拍摄页界面
     */
    public static final String SPM_CNT = "a211fk.12543806";

    public static final String RECORDER_PAGE_NAME = "Page_VideoRecording";

    public static final String PREVIEW_PAGE_NAME = "Page_VideoPreview";

    public static final String PREVIEW_SPM_CNT = "a211fk.12474877";

    /**
     * 业务类别
     */
    public static final String KEY_BIZ_TYPE = "biz_type";
    /**
     * 业务内容
     */
    public static final String KEY_BIZ_SCENE = "biz_scene";
    /**
     * 业务场景，当前页面的业务状态
     */
    public static final String KEY_STATE = "state";
    /**
     * 业务id
     */
    public static final String KEY_BIZ_CODE = "biz_code";
    /**
     * 控件类型，有事件的控件，比如埋点发生在按钮点击事件中，CT=Button,滑动事件中，CT=Slider
     */
    public static final String CT_BUTTON = "Button";

    /**
     * Shared instance built by the no-argument constructor, so it is bound to the recording page
     * name and SPM_CNT.
     */
    public static final RecordingTracker TRACKER = new RecordingTracker();
    /**
     * Static and unsynchronized, so every caller reads the same value last written by setState,
     * from whatever thread wrote it.
     */
    public static String pageState;

    public RecordingTracker() {
        // The base tracker gets the recording page name with SPM_CNT; the preview events below
        // name their page per call instead.
        super(RECORDER_PAGE_NAME, SPM_CNT);
    }

    /**
     * 当前录制界面的状态
     */
    public static void setState(int state) {
        // Stored as decimal text, e.g. state 1 becomes "1", which trackSwitch later parses back
        // into an int.
        pageState = state + "";
    }

    @Override
    protected void fillCommonParams(final Map<String, String> params) {
        // Null and empty state are both skipped, so the common params never carry a blank state;
        // the track methods below add it without this check.
        if (pageState != null && !pageState.equals("")) {
            params.put(KEY_STATE, pageState);
        }
    }

    /**
     * 埋点名称：VideoRecording_Import  拍摄页-点击导入
     */
    public static void trackImport(TaopaiParams taopaiParams) {
        // Import click, carrying the current state along with the three common fields.
        TPUTUtil.CommonMap<String, String> trackInfo = new TPUTUtil.CommonMap<>();
        trackInfo.put(KEY_BIZ_TYPE, taopaiParams.bizType);
        trackInfo.put(KEY_BIZ_SCENE, taopaiParams.bizScene);
        trackInfo.put("missionID", taopaiParams.missionId);
        trackInfo.put(KEY_STATE, pageState);
        TPUTUtil.commitControlClick(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Import", trackInfo);
    }

    /**
     * 拍摄页点击预览按钮
     */
    public static void trackRecordPreview(TaopaiParams taopaiParams) {
        // Preview-button click on the recording page; unlike most recording events it sends no
        // state.
        TPUTUtil.CommonMap<String, String> trackInfo = new TPUTUtil.CommonMap<>();
        trackInfo.put(KEY_BIZ_TYPE, taopaiParams.bizType);
        trackInfo.put(KEY_BIZ_SCENE, taopaiParams.bizScene);
        trackInfo.put("missionID", taopaiParams.missionId);
        TPUTUtil.commitControlClick(RECORDER_PAGE_NAME, CT_BUTTON, "RecordPreview", trackInfo);
    }

    /**
     * 确认按钮 VideoRecording_Confirm 新建投稿页面（拍摄页）-点击确认
     */
    public static void trackConfirm(TaopaiParams taopaiParams) {
        // Confirm click, which also sends no state.
        TPUTUtil.CommonMap<String, String> trackInfo = new TPUTUtil.CommonMap<>();
        trackInfo.put(KEY_BIZ_TYPE, taopaiParams.bizType);
        trackInfo.put(KEY_BIZ_SCENE, taopaiParams.bizScene);
        trackInfo.put("missionID", taopaiParams.missionId);
        TPUTUtil.commitControlClick(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Confirm", trackInfo);
    }

    /**
     * 埋点名称:VideoRecording_Time  新建投稿页面（拍摄页）－点击定时拍
     */
    public static void trackTime(TaopaiParams taopaiParams, int clickNum) {
        TPUTUtil.CommonMap<String, String> trackInfo = new TPUTUtil.CommonMap<>();
        trackInfo.put(KEY_BIZ_TYPE, taopaiParams.bizType);
        trackInfo.put(KEY_BIZ_SCENE, taopaiParams.bizScene);
        trackInfo.put("missionID", taopaiParams.missionId);
        // Subtraction binds before the string concatenation, so clickNum 0 sends "1", 1 sends "0"
        // and 2 sends "-1".
        trackInfo.put("Countdownswitch", 1 - clickNum + "");
        trackInfo.put(KEY_STATE, pageState);
        TPUTUtil.commitControlClick(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Time", trackInfo);
    }

    /**
     *  视频/照片 切换按钮
     */
    public static void trackSwitch(TaopaiParams taopaiParams) {
        // A null or empty pageState skips the event; otherwise it must be numeric, as non-numeric text
        // throws in parseInt. State 1 reports "photo" and any other number "video".
        if (pageState == null || pageState.equals("")) {
            return;
        }
        TPUTUtil.CommonMap<String, String> trackInfo = new TPUTUtil.CommonMap<>();
        trackInfo.put(KEY_BIZ_TYPE, taopaiParams.bizType);
        trackInfo.put(KEY_BIZ_SCENE, taopaiParams.bizScene);
        trackInfo.put("missionID", taopaiParams.missionId);
        trackInfo.put("mode", Integer.parseInt(RecordingTracker.pageState) == 1 ? "photo" : "video");
        TPUTUtil.commitControlClick(RECORDER_PAGE_NAME, CT_BUTTON, "Switch", trackInfo);
    }

    /**
     * 拍照
     */
    public static void trackTakePic(TaopaiParams taopaiParams) {
        // Photo capture click, sent with the state.
        TPUTUtil.CommonMap<String, String> trackInfo = new TPUTUtil.CommonMap<>();
        trackInfo.put(KEY_BIZ_TYPE, taopaiParams.bizType);
        trackInfo.put(KEY_BIZ_SCENE, taopaiParams.bizScene);
        trackInfo.put("missionID", taopaiParams.missionId);
        trackInfo.put(KEY_STATE, pageState);
        TPUTUtil.commitControlClick(RECORDER_PAGE_NAME, CT_BUTTON, "Recording_takePic", trackInfo);
    }

    /**
     * 摄像头方向
     */
    public static void trackCameraLens(TaopaiParams taopaiParams, int gravity) {
        // Only CAMERA_FACING_FRONT counts as front and is reported as "0"; any other value,
        // including CAMERA_FACING_BACK, reports "1".
        boolean isFrontCamera = (Camera.CameraInfo.CAMERA_FACING_FRONT == gravity);
        TPUTUtil.CommonMap<String, String> trackInfo = new TPUTUtil.CommonMap<>();
        trackInfo.put(KEY_BIZ_TYPE, taopaiParams.bizType);
        trackInfo.put(KEY_BIZ_SCENE, taopaiParams.bizScene);
        trackInfo.put("missionID", taopaiParams.missionId);
        trackInfo.put("cameralens", !isFrontCamera ? "1" : "0");
        trackInfo.put(KEY_STATE, pageState);
        TPUTUtil.commitControlClick(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_CameraLens", trackInfo);
    }

    /**
     * 拍摄页面的视频速度按钮
     */
    public static void trackSpeed(TaopaiParams taopaiParams) {
        // Speed button click with the state; trackFilterEntry, trackMusic and trackFilterSlide
        // below share this shape and differ only in their event names.
        TPUTUtil.CommonMap<String, String> trackInfo = new TPUTUtil.CommonMap<>();
        trackInfo.put(KEY_BIZ_TYPE, taopaiParams.bizType);
        trackInfo.put(KEY_BIZ_SCENE, taopaiParams.bizScene);
        trackInfo.put("missionID", taopaiParams.missionId);
        trackInfo.put(KEY_STATE, pageState);
        TPUTUtil.commitControlClick(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Speed", trackInfo);
    }

    /**
     * 拍摄页面中滤镜按钮
     */
    public static void trackFilterEntry(TaopaiParams taopaiParams) {
        // Filter entry on the recording page; trackPreviewFilter sends the same event name for the
        // preview page.
        TPUTUtil.CommonMap<String, String> trackInfo = new TPUTUtil.CommonMap<>();
        trackInfo.put(KEY_BIZ_TYPE, taopaiParams.bizType);
        trackInfo.put(KEY_BIZ_SCENE, taopaiParams.bizScene);
        trackInfo.put("missionID", taopaiParams.missionId);
        trackInfo.put(KEY_STATE, pageState);
        TPUTUtil.commitControlClick(RECORDER_PAGE_NAME, CT_BUTTON, "filterEntry", trackInfo);
    }

    /**
     * 音乐按钮
     */
    public static void trackMusic(TaopaiParams taopaiParams) {
        TPUTUtil.CommonMap<String, String> trackInfo = new TPUTUtil.CommonMap<>();
        trackInfo.put(KEY_BIZ_TYPE, taopaiParams.bizType);
        trackInfo.put(KEY_BIZ_SCENE, taopaiParams.bizScene);
        trackInfo.put("missionID", taopaiParams.missionId);
        trackInfo.put(KEY_STATE, pageState);
        TPUTUtil.commitControlClick(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Music", trackInfo);
    }

    /**
     * 滤镜拖动
     */
    public static void trackFilterSlide(TaopaiParams taopaiParams) {
        // Sent under the name Tool_FilterSlide, while the page is still the recording page.
        TPUTUtil.CommonMap<String, String> trackInfo = new TPUTUtil.CommonMap<>();
        trackInfo.put(KEY_BIZ_TYPE, taopaiParams.bizType);
        trackInfo.put(KEY_BIZ_SCENE, taopaiParams.bizScene);
        trackInfo.put("missionID", taopaiParams.missionId);
        trackInfo.put(KEY_STATE, pageState);
        TPUTUtil.commitControlClick(RECORDER_PAGE_NAME, CT_BUTTON, "Tool_FilterSlide", trackInfo);
    }

    /*
     * Frame 切换按钮
     */
    public static void trackFrame(int i, TaopaiParams taopaiParams) {
        TPUTUtil.CommonMap<String, String> trackInfo = new TPUTUtil.CommonMap<>();
        trackInfo.put(KEY_BIZ_TYPE, taopaiParams.bizType);
        trackInfo.put(KEY_BIZ_SCENE, taopaiParams.bizScene);
        trackInfo.put("missionID", taopaiParams.missionId);
        trackInfo.put(KEY_STATE, pageState);
        // 1 maps to "1", 2 to "2", 4 to "0" and 8 to "3"; any other value, such as 3, still
        // commits the event but without Frameswitch.
        switch (i) {
            case 1: { trackInfo.put("Frameswitch", "1"); break; }
            case 2: { trackInfo.put("Frameswitch", "2"); break; }
            case 4: { trackInfo.put("Frameswitch", "0"); break; }
            case 8: { trackInfo.put("Frameswitch", "3"); break; }
        }
        TPUTUtil.commitControlClick(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Frame", trackInfo);
    }

    ////////////////////////拍摄页面部分/////////////////////////////////

    /**
     * 编辑页面 裁剪按钮
     */
    public static void trackCut(TaopaiParams taopaiParams) {
        // Preview-page events from here on use PREVIEW_PAGE_NAME and never add the state.
        TPUTUtil.CommonMap<String, String> trackInfo = new TPUTUtil.CommonMap<>();
        trackInfo.put(KEY_BIZ_TYPE, taopaiParams.bizType);
        trackInfo.put(KEY_BIZ_SCENE, taopaiParams.bizScene);
        trackInfo.put("missionID", taopaiParams.missionId);
        TPUTUtil.commitControlClick(PREVIEW_PAGE_NAME, CT_BUTTON, "cut", trackInfo);
    }

    /**
     * 编辑页面 音乐按钮
     */
    public static void trackPreviewMusic(TaopaiParams taopaiParams) {
        // Music click on the preview page, sent as "music", whereas trackMusic sends
        // VideoRecording_Music on the recording page.
        TPUTUtil.CommonMap<String, String> trackInfo = new TPUTUtil.CommonMap<>();
        trackInfo.put(KEY_BIZ_TYPE, taopaiParams.bizType);
        trackInfo.put(KEY_BIZ_SCENE, taopaiParams.bizScene);
        trackInfo.put("missionID", taopaiParams.missionId);
        TPUTUtil.commitControlClick(PREVIEW_PAGE_NAME, CT_BUTTON, "music", trackInfo);
    }

    /**
     * 编辑页面 duang 按钮
     */
    public static void trackDuang(TaopaiParams taopaiParams) {
        TPUTUtil.CommonMap<String, String> trackInfo = new TPUTUtil.CommonMap<>();
        trackInfo.put(KEY_BIZ_TYPE, taopaiParams.bizType);
        trackInfo.put(KEY_BIZ_SCENE, taopaiParams.bizScene);
        trackInfo.put("missionID", taopaiParams.missionId);
        TPUTUtil.commitControlClick(PREVIEW_PAGE_NAME, CT_BUTTON, "duang", trackInfo);
    }

    /**
     * 编辑页面 滤镜按钮
     */
    public static void trackPreviewFilter(TaopaiParams taopaiParams) {
        TPUTUtil.CommonMap<String, String> trackInfo = new TPUTUtil.CommonMap<>();
        trackInfo.put(KEY_BIZ_TYPE, taopaiParams.bizType);
        trackInfo.put(KEY_BIZ_SCENE, taopaiParams.bizScene);
        trackInfo.put("missionID", taopaiParams.missionId);
        // Shares the event name filterEntry with trackFilterEntry; only the page name tells the
        // two apart.
        TPUTUtil.commitControlClick(PREVIEW_PAGE_NAME, CT_BUTTON, "filterEntry", trackInfo);
    }

    /**
     * 编辑页面 封面按钮
     */
    public static void trackCover(TaopaiParams taopaiParams) {
        TPUTUtil.CommonMap<String, String> trackInfo = new TPUTUtil.CommonMap<>();
        trackInfo.put(KEY_BIZ_TYPE, taopaiParams.bizType);
        trackInfo.put(KEY_BIZ_SCENE, taopaiParams.bizScene);
        trackInfo.put("missionID", taopaiParams.missionId);
        TPUTUtil.commitControlClick(PREVIEW_PAGE_NAME, CT_BUTTON, "cover", trackInfo);
    }

    ////////////////////////编辑页面部分/////////////////////////////////
}
