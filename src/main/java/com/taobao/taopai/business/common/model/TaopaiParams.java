package com.taobao.taopai.business.common.model;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.taopai.business.common.ReturnType;
import com.taobao.taopai.business.common.ThemeType;
import com.taobao.taopai.business.template.VideoTemplateModel;
import com.taobao.taopai.business.util.RouteUrls;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The parameters a taopai page is opened with: the query of its url (see RouteUrls and the
 * capture urls), handed on from page to page as the extra "taopai_enter_param". Keys the pages set
 * while running (such as "to_edit_type") go into an extra map that travels along.
 */
public class TaopaiParams implements Serializable {

    public String uri;

    public String bizScene;
    public String bizLine;
    public String bizType;
    public String bizCode;
    public String scene;
    public String uniSence;
    public String srcScene;
    public String missionId;
    public String umiMissionId;
    public ReturnType returnPage = ReturnType.NONE;
    public String mediaType;
    public String elements;
    public String materialId;
    /** The material the material_preview scene shows on the camera: its file type, zip and name. */
    public int mMaterialType;
    public String mMaterialUrl;
    public String mMaterialName;
    /** The photo editor's tools (the image_*_off switches) and the fewest photos it takes. */
    public boolean enableImageFilter = true;
    public boolean enableImageSticker = true;
    public boolean enableImageEdit = true;
    public boolean enableImageTag = true;
    public boolean enableImageCut = true;
    public boolean enableImageGoods = true;
    public int photoMin = 1;
    /** The scene whose customizers the record page loads, over bizScene (extension_scene). */
    public String extensionScene;

    /** The topic the video answers or joins (topic_type, topic_id, topic_title); 6 is a Q&A answer. */
    public int topicType;
    public String topicId;
    public String topicTitle;
    /** The goods of the topic's sticker, shown in the record page's goods dialog. */
    public String topicGoodsID;
    public boolean userProfileOff;
    public boolean materialRecordTag;
    /** A sample take the record page plays while recording; nothing in the links sets it. */
    public RecordingGuide recordingGuide;

    public boolean recordMusicOff;

    // the record page's controls: "off" flags hide an entry; ratios are kinds 1, 2, 4, 8 or-ed
    public boolean recordFilterOff;
    public boolean recordTimerOff;
    public boolean recordRatioOff;
    public boolean recordCamRotateOff;
    public boolean recordSpeedOff;
    public boolean recordMaxLimited;
    public boolean pasterEntryOff;
    public boolean filterEntryOff;
    public boolean musicEntryOff;
    public boolean subtitleOff;
    public boolean videoEffectOff;
    public boolean importOff;
    public boolean poseActive;
    public boolean enableTimeLine;
    /** The photo editor checks each picture against the allowed ratios and offers them in the crop. */
    public boolean enableCutRatio;
    /** The photo editor saves each picture's edits as a draft. */
    public boolean draftAutoSave;
    /** The fitting-room scene the photo editor's tracking names (onion_fitting_scene). */
    public String onionFittingScene;
    /** The picked pictures go on as paths only (pic_path), not as the editor's picture list (to_other_bundle). */
    public boolean toOtherBundle;
    public int featureBits = -1;
    public int aspectRatioBitmask;
    public int picAspectRatios;
    public int defaultAspectRatio;
    public int videoImportMinDurationS;
    // the camera: lens, rotation, capture sizes, where takes go
    public boolean backCamera;
    public boolean autoRotate;
    public boolean highResPhoto;
    public boolean faceDetector;
    public boolean degradationCamera1;
    public boolean asyncCamera2;
    public int desiredVideoWidth;
    public int[] cameraPictureSize = {0, 0};
    public int[] cameraVideoSize = {0, 0};
    public String outPutDir;
    public String postRecordingPage;
    /** The materials' channel (content_channel_code) and template (product_template_id, -1 none). */
    public int contentChannelCode;
    public long productTemplateId = -1;
    // pages and entries
    public String editorMode;
    public boolean directToEdit;
    public String postEditUrl;
    public boolean editorOff;
    public boolean linkToGoodsOff;
    public boolean locationOff;
    public boolean sharedDescOff;
    public boolean videoTagOff;
    public boolean shopTagOn;
    public boolean shareBottomCoverButton;
    public boolean shareSave;
    public int linkGoodsCountMax;
    public int publishDescMaxLength;
    public String publishTitle;
    /** The goods of the link (item_ids, comma separated) that the publish form offers to link. */
    public String itemIds;
    /** The local video picker's top bar line. */
    public String pickerTopbarTips;
    /** The degraded flow: local videos are bounded by the max duration and clipped on the degraded page. */
    public boolean isDegradeTaopai;

    /**
     * The page theme's style, from the query's theme name (ThemeType); the default theme without
     * one.
     */
    public int theme = ThemeType.getTheme(null);
    /** Seconds; a link without max_duration records up to the length a video template may take. */
    public int maxDuration;

    /** The trimmer: whether its range can be dragged (and shows its handles). */
    public boolean enableCutTouch = true;

    /** The trimmer: an aspect ratio was set by the link, so the page keeps it. */
    public boolean isSetRatio;
    /** The shortest take a recorder keeps, in seconds (the voice message's). */
    public int minRecordDuration;
    /** How long an upload may run before it fails as timed out. */
    public int uploadProgressTimeoutMillis = 60000;

    public String mUsingMusicName;
    public String musicId;
    public String musicUrl;
    public int musicStartMs;
    public String musicSelectPageChannelId;

    // export and publish
    public String videoPath;
    public String coverImagePath;
    public String coverImageCdnUrl;
    public String videoPreset;
    public String publishVideoQuality;
    public boolean syncUpload;
    public boolean syncPublish;
    public boolean syncUploadVideoCover;
    public boolean usePosterImage;
    public boolean asyncMerge;
    public boolean postToContentPlatform;
    public int forceUltraFastDuration;

    private final HashMap<String, String> extraParams = new HashMap<>();

    /** The extra params (put/get) under the name the photo-edit panels read. */
    public final HashMap<String, String> ugcExtraMap = extraParams;

    public TaopaiParams() {
    }

    /**
     * Reads the page's query. A null uri gives the defaults, so a page opened without a link
     * still runs.
     */
    public static TaopaiParams from(Uri uri) {
        TaopaiParams params = new TaopaiParams();
        if (uri == null) {
            params.aspectRatioBitmask = 15;
            params.picAspectRatios = 15;
            params.defaultAspectRatio = 1;
            params.desiredVideoWidth = 720;
            params.videoImportMinDurationS = 3;
            params.linkGoodsCountMax = 6;
            params.publishDescMaxLength = 140;
            params.maxDuration = (int) VideoTemplateModel.MAX_DURATION_SECONDS;
            return params;
        }
        params.uri = uri.toString();
        params.bizScene = uri.getQueryParameter("biz_scene");
        params.bizLine = uri.getQueryParameter("biz_line");
        params.bizType = uri.getQueryParameter("biztype");
        params.bizCode = uri.getQueryParameter("bizcode");
        params.scene = uri.getQueryParameter("scene");
        params.uniSence = uri.getQueryParameter("uni_scene");
        params.srcScene = uri.getQueryParameter("src_scene");
        params.missionId = uri.getQueryParameter("mission_id");
        params.umiMissionId = uri.getQueryParameter("umi_mission_id");
        params.returnPage = ReturnType.from(uri.getQueryParameter("return_page"));
        params.mediaType = uri.getQueryParameter("media_type");
        params.elements = uri.getQueryParameter("elements");
        params.materialId = uri.getQueryParameter("material_id");
        params.mMaterialType = number(uri.getQueryParameter("material_type"), 0);
        params.mMaterialUrl = uri.getQueryParameter("material_url");
        params.mMaterialName = uri.getQueryParameter("material_name");
        params.enableImageFilter = !flag(uri, "image_filter_off");
        params.enableImageSticker = !flag(uri, "image_sticker_off");
        params.enableImageEdit = !flag(uri, "image_edit_off");
        params.enableImageTag = !flag(uri, "image_tag_off");
        params.enableImageCut = !flag(uri, "image_cut_off");
        params.enableImageGoods = !flag(uri, "image_goods_off");
        params.photoMin = number(uri.getQueryParameter("photo_min"), 1);
        params.extensionScene = uri.getQueryParameter("extension_scene");
        params.recordMusicOff = flag(uri, "record_music_off");
        params.recordFilterOff = flag(uri, "record_filter_off");
        params.recordTimerOff = flag(uri, "record_timer_off");
        params.recordRatioOff = flag(uri, "record_ratio_off");
        params.recordCamRotateOff = flag(uri, "record_cam_rotate_off");
        params.recordSpeedOff = flag(uri, "speed_change_off");
        params.recordMaxLimited = flag(uri, "record_max_limited");
        params.pasterEntryOff = flag(uri, "record_decals_off");
        params.filterEntryOff = flag(uri, "filter_entry_off");
        params.musicEntryOff = flag(uri, "record_music_entry_off");
        params.subtitleOff = flag(uri, "subtitle_effect_off");
        params.videoEffectOff = flag(uri, "special_effect_off");
        params.importOff = flag(uri, "import_off");
        params.poseActive = flag(uri, "pose_active");
        params.enableTimeLine = flag(uri, "enable_timeline");
        params.enableCutRatio = flag(uri, "enable_cut_ratio");
        params.draftAutoSave = flag(uri, "draft_auto_save");
        params.onionFittingScene = uri.getQueryParameter("onion_fitting_scene");
        params.toOtherBundle = flag(uri, "to_other_bundle");
        params.featureBits = number(uri.getQueryParameter("feature_bits"), -1);
        params.aspectRatioBitmask = number(uri.getQueryParameter("aspect_ratios"), 15);
        params.picAspectRatios = number(uri.getQueryParameter("pic_aspect_ratios"), 15);
        params.defaultAspectRatio = number(uri.getQueryParameter("preset_record_aspect"), 1);
        params.contentChannelCode = number(uri.getQueryParameter("content_channel_code"), 0);
        params.productTemplateId = longNumber(uri.getQueryParameter("product_template_id"), -1);
        params.backCamera = flag(uri, "back_camera");
        params.autoRotate = flag(uri, "auto_rotate");
        params.highResPhoto = flag(uri, "high_res_photo");
        params.faceDetector = flag(uri, "face_detector");
        params.degradationCamera1 = flag(uri, "degradation_camera1");
        params.asyncCamera2 = flag(uri, "async_camera2");
        params.desiredVideoWidth = number(uri.getQueryParameter("desired_video_width"), 720);
        params.outPutDir = uri.getQueryParameter("output_dir");
        params.postRecordingPage = uri.getQueryParameter("post_recording_page");
        params.videoImportMinDurationS = number(uri.getQueryParameter("video_import_min_duration"), 3);
        params.topicType = number(uri.getQueryParameter("topic_type"), 0);
        params.topicId = uri.getQueryParameter("topic_id");
        params.topicTitle = uri.getQueryParameter("topic_title");
        params.editorMode = uri.getQueryParameter("editor_mode");
        params.directToEdit = flag(uri, "direct_to_edit");
        params.postEditUrl = uri.getQueryParameter("post_edit_url");
        params.editorOff = flag(uri, "editor_off");
        params.linkToGoodsOff = flag(uri, "hide_item_entry");
        params.locationOff = flag(uri, "location_off");
        params.sharedDescOff = flag(uri, "share_desc_off");
        params.videoTagOff = flag(uri, "video_tag_off");
        params.shopTagOn = flag(uri, "shop_tag_on");
        params.shareBottomCoverButton = flag(uri, "share_bottom_cover");
        params.shareSave = flag(uri, "share_save");
        params.linkGoodsCountMax = number(uri.getQueryParameter("link_goods_max"), 6);
        params.publishDescMaxLength = number(uri.getQueryParameter("publish_desc_max"), 140);
        params.publishTitle = uri.getQueryParameter("publish_title");
        params.itemIds = uri.getQueryParameter("item_ids");
        params.pickerTopbarTips = uri.getQueryParameter("picker_topbar_tips");
        params.theme = ThemeType.getTheme(uri.getQueryParameter("theme"));
        params.maxDuration = number(uri.getQueryParameter("max_duration"), (int) VideoTemplateModel.MAX_DURATION_SECONDS);
        params.minRecordDuration = number(uri.getQueryParameter("min_duration"), 0);
        params.uploadProgressTimeoutMillis = number(uri.getQueryParameter("upload_progress_timeout_millis"), params.uploadProgressTimeoutMillis);
        params.mUsingMusicName = uri.getQueryParameter("using_music_name");
        params.musicId = uri.getQueryParameter("music_id");
        params.topicGoodsID = uri.getQueryParameter("topic_goods_id");
        params.userProfileOff = flag(uri, "user_profile_off");
        params.materialRecordTag = flag(uri, "material_record_tag");
        params.musicUrl = uri.getQueryParameter("music_url");
        params.musicStartMs = number(uri.getQueryParameter("music_start_ms"), 0);
        params.musicSelectPageChannelId = uri.getQueryParameter("music_channel_id");
        params.coverImagePath = uri.getQueryParameter("cover_image_path");
        params.videoPreset = uri.getQueryParameter("video_preset");
        params.publishVideoQuality = uri.getQueryParameter("publish_video_quality");
        params.syncUpload = flag(uri, "sync_upload");
        params.syncPublish = flag(uri, "sync_publish");
        params.syncUploadVideoCover = flag(uri, "sync_upload_video_cover");
        params.usePosterImage = flag(uri, "use_poster_image");
        params.asyncMerge = flag(uri, "async_merge");
        params.postToContentPlatform = flag(uri, "post_to_content_platform");
        params.forceUltraFastDuration = number(uri.getQueryParameter("force_ultra_fast_duration"), 0);
        return params;
    }

    public boolean toOtherBundle() {
        return toOtherBundle;
    }

    public boolean isOpenDraftAutoSave() {
        return draftAutoSave;
    }

    private static boolean flag(Uri uri, String key) {
        String value = uri.getQueryParameter(key);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    private static int number(String value, int fallback) {
        try {
            return TextUtils.isEmpty(value) ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long longNumber(String value, long fallback) {
        try {
            return TextUtils.isEmpty(value) ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Params handed on from an older page may lack the return page: they return nowhere.
     */
    public void fixReturnPage() {
        if (returnPage == null) {
            returnPage = ReturnType.NONE;
        }
    }

    /**
     * Whether the given page is the one the flow returns its result from.
     */
    public boolean isReturnPage(Activity activity) {
        return returnPage != null && returnPage.activityClass != null
                && returnPage.activityClass.isInstance(activity);
    }

    public int getMaxDurationS() {
        return maxDuration;
    }

    /** The caller's own cover (cover_image_path) is kept as the poster instead of a frame. */
    public boolean useSuppliedPosterImage() {
        return usePosterImage;
    }

    /** The uni-publish biz lines always take a frame of the merged video as cover. */
    public boolean isUniPublishBizType() {
        return "unipublish".equals(bizType) || "unipublish".equals(bizLine);
    }

    public boolean shouldPostToContentPlatform() {
        return postToContentPlatform;
    }

    /** The merge also runs in the background service (VideoMergeService). */
    public boolean isAsyncMerge() {
        return asyncMerge;
    }

    /** Seconds from which a clip is exported in the fastest mode; 0 is off. */
    public int getForceUltraFastDuration() {
        return forceUltraFastDuration;
    }

    public String getPublishVideoQuality() {
        return publishVideoQuality;
    }

    /** A single-feature edit page: only the named tab shows. */
    public boolean isCutEditorMode() {
        return "cut".equals(editorMode);
    }

    public boolean isFilterEditorMode() {
        return "filter".equals(editorMode);
    }

    public boolean isMusicEditorMode() {
        return "music".equals(editorMode);
    }

    /** The edit page shows the clips' tags over the video, with no tabs. */
    public boolean isPreviewEditorMode() {
        return "preview".equals(editorMode);
    }

    /** The flow opens the edit page first; its Next goes straight to the export. */
    public boolean isDirectToEdit() {
        return directToEdit;
    }

    /** The page the edit page goes back to; the preview page by default. */
    public String getPostEditActivityUrl() {
        return TextUtils.isEmpty(postEditUrl) ? RouteUrls.VIDEO_PREVIEW : postEditUrl;
    }

    /** Feature switches as bits (2048 the filter); all are on unless the link says otherwise. */
    public boolean hasFeatureBit(int bit) {
        return (featureBits & bit) != 0;
    }

    public boolean hasAspectRatio(int kind) {
        return (aspectRatioBitmask & kind) != 0;
    }

    public boolean hasAspectPicRatio(int kind) {
        return (picAspectRatios & kind) != 0;
    }

    public boolean hasRecordFilterEntry() {
        return !filterEntryOff;
    }

    public boolean isMusicOff() {
        return musicEntryOff;
    }

    public boolean isSubtitleOff() {
        return subtitleOff;
    }

    public boolean isVideoEffectOff() {
        return videoEffectOff;
    }

    public boolean isSpeedEntryOff() {
        return recordSpeedOff;
    }

    public boolean isEnableImport() {
        return !importOff;
    }

    public boolean isPoseActive() {
        return poseActive;
    }

    /** The Onion (community) business, whose pages take their own layout and theme. */
    public boolean isOnionBizType() {
        return "onion".equals(bizType);
    }

    public String getPickerTopbarTips() {
        return pickerTopbarTips;
    }

    /** The Onion (community) and rating scenes, whose takes are uploaded at once. */
    public boolean isOnionOrRate() {
        return "onion".equals(bizScene) || "rate".equals(bizScene);
    }

    /** The ratio kinds (1, 2, 4, 8) a bitmask holds, in that order. */
    public static java.util.ArrayList<Integer> getRatioSupported(int bitmask) {
        java.util.ArrayList<Integer> kinds = new java.util.ArrayList<>();
        for (int kind = 1; kind <= 8; kind <<= 1) {
            if ((bitmask & kind) != 0) {
                kinds.add(kind);
            }
        }
        return kinds;
    }

    /** The camera the page opens with, as the camera takes it: 1 the back one (back_camera), else 0 the front one. */
    public int getDefaultLensFacing() {
        return backCamera ? 1 : 0;
    }

    /** Face detection needs the engine's licence; without it the features stay off. */
    public boolean hasFaceDetector() {
        return faceDetector;
    }

    public boolean isDegradationCamera1() {
        return degradationCamera1;
    }

    public boolean isAsyncCamera2() {
        return asyncCamera2;
    }

    /** The page OK opens after a recording: post_recording_page, else the video preview. */
    public String getPostRecordingPageUrl() {
        return TextUtils.isEmpty(postRecordingPage)
                ? com.taobao.taopai.business.util.RouteUrls.VIDEO_PREVIEW : postRecordingPage;
    }

    /** The Onion fitting room takes photos into its own page. */
    public boolean isOnionFittingRoomBizScene() {
        return "onion_fitting_room".equals(bizScene);
    }

    public int getContentChannelCode() {
        return contentChannelCode;
    }

    public Long getProductTemplateId() {
        return productTemplateId;
    }

    public int getVideoImportMinDurationS() {
        return videoImportMinDurationS;
    }

    public boolean isEditorOff() {
        return editorOff;
    }

    public boolean isLinkToGoodsOff() {
        return linkToGoodsOff;
    }

    public boolean isLocationOff() {
        return locationOff;
    }

    public boolean isSharedDescOff() {
        return sharedDescOff;
    }

    public boolean isShareUseBottomCoverButton() {
        return shareBottomCoverButton;
    }

    /** The published video is also kept in the gallery. */
    public boolean isShareSave() {
        return shareSave;
    }

    public int getLinkGoodsCountMax() {
        return linkGoodsCountMax;
    }

    public int getPublishDescMaxLength() {
        return publishDescMaxLength;
    }

    /** The video answers a question (a Q&A topic). */
    public boolean isQnaTopic() {
        return topicType == 6;
    }

    /** The material scene's publish form only saves. */
    public boolean isMaterialScene() {
        return "material".equals(scene);
    }

    /** Qianniu seller flows: the shop album, templates and item details. */
    public boolean isQianniuShopScene() {
        return "qn_seller".equals(bizType) && "shopAlbum".equals(bizScene);
    }

    public boolean isQianniuTemplateScene() {
        return "qn_seller".equals(bizType) && "template".equals(bizScene);
    }

    public boolean isQianniuDetailBizType() {
        return "qn_seller".equals(bizType) && "detail".equals(bizScene);
    }

    /** The shop-album form asks for a shop tag besides title and goods. */
    public boolean isShopTagMode() {
        return isQianniuShopScene() && shopTagOn;
    }

    public void put(String key, String value) {
        extraParams.put(key, value);
    }

    public String get(String key) {
        return extraParams.get(key);
    }

    public void clearExtraParam() {
        extraParams.clear();
    }

    /** The record page's avatar entry (to the upload manager) is hidden. */
    public boolean isUserProfileDisable() {
        return userProfileOff;
    }

    /** The record page asks for record tags, and a take needs one chosen. */
    public boolean isMaterialRecordTag() {
        return materialRecordTag;
    }

    /** The link names a topic material (sticker, music, template) for the record page. */
    public boolean hasTopicMaterial() {
        return !TextUtils.isEmpty(materialId);
    }

    public RecordingGuide getRecordingGuide() {
        return recordingGuide;
    }

    public static class RecordingGuide implements Serializable {
        public int index;
        public String title;
        public String description;
        public float duration;
        public String path;
    }
}
