package com.taobao.taopai.business.util;

import android.app.Activity;
import android.text.TextUtils;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.ut.UtTrackerBase;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import app.support.ToolItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.AnalyticsEventSender;

/**
 * UT events of the taopai screens.
 */
public class TPUTUtil {

    /** Properties every taopai hit carries: the scene the screens were opened for. */
    public static class CommonMap<K, V> extends HashMap<K, V> {
        @SuppressWarnings("unchecked")
        public CommonMap() {
            put((K) "biz_scene", (V) UtTrackerBase.bizScene);
        }
    }

    public static class GoodsTracker {

        /** The goods bound on the goods page, by item id. */
        public static void trackSelectedGoods(List<GoodsListItemModel> items) {
            List<String> ids = new ArrayList<>();
            for (GoodsListItemModel item : items) {
                ids.add(item.itemId);
            }
            CommonMap<String, String> properties = new CommonMap<>();
            properties.put("item_ids", TextUtils.join(",", ids));
            UTAnalytics.getInstance().getDefaultTracker().send(new UTHitBuilders.UTControlHitBuilder("Page_itemlist", "Button-Confirm")
                    .setProperties(properties).build());
        }
    }

    /** A control hit named "type-name" on the page, with the given properties. */
    public static void commitEvent(String page, String type, String name, Map<String, String> args) {
        CommonMap<String, String> properties = new CommonMap<>();
        if (args != null) {
            properties.putAll(args);
        }
        send(new UTHitBuilders.UTControlHitBuilder(page, type + "-" + name).setProperties(properties));
    }

    /** A click on the page's control "name". */
    public static void commitClick(String page, String name, Map<String, String> args) {
        commitEvent(page, "Button", name, args);
    }

    /** A click on the page's control "type-name"; an empty type leaves the name alone. */
    public static void commitControlClick(String page, String type, String name, Map<String, String> args) {
        if (TextUtils.isEmpty(type)) {
            commitClick(page, name, args);
        } else {
            commitEvent(page, type, name, args);
        }
    }

    /** A custom event of the page, with the given properties. */
    public static void commitEvent(String page, String name, Map<String, String> args) {
        CommonMap<String, String> properties = new CommonMap<>();
        if (args != null) {
            properties.putAll(args);
        }
        send(new UTHitBuilders.UTCustomHitBuilder(name).setEventPage(page).setProperties(properties));
    }

    /** An exposure of something on the page, sent as its custom event. */
    public static void commitExposure(String page, String name, Map<String, String> args) {
        commitEvent(page, name, args);
    }

    /** A capture page opened on an Android older than the engine needs, with its SDK level. */
    public static void reportLowSdk(int sdkInt) {
        Map<String, String> args = new HashMap<>();
        args.put("sdk_int", String.valueOf(sdkInt));
        commitEvent("Page_TaopaiVideoRecord", "Device", "LowSdk", args);
    }

    /** The first take of a record session starts. */
    public static void trackStart() {
        commitEvent("Page_TaopaiVideoRecord", "Button", "Start", null);
    }

    /** A record mode picked on the mode strip (its page name). */
    public static void trackRecordMode(String pageName) {
        commitEvent("Page_TaopaiVideoRecord", "Button", "RecordMode", Collections.singletonMap("mode", pageName));
    }

    /** Delete on the clip preview page. */
    public static void trackDeleteClick() {
        commitEvent("Page_TaopaiVideoPreview", "Button", "Delete", null);
    }

    /** Next on the edit page, with the flow's biz keys and the edited video's length. */
    public static void trackEditNext(Project project, TaopaiParams params) {
        Map<String, String> args = new HashMap<>();
        args.put("biz_type", params.bizType);
        args.put("biz_scene", params.bizScene);
        args.put("duration", String.valueOf(ProjectUtil.getDurationMillis(project)));
        commitEvent("Page_VideoEdit", "Button", "Next", args);
    }

    private static void send(UTHitBuilders.UTHitBuilder builder) {
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static class ShareTagUt {

        /** Confirm on the tags page, with the number of tag groups shown. */
        public static void onConfirmClick(int groupCount) {
            Map<String, String> args = new HashMap<>();
            args.put("group_count", String.valueOf(groupCount));
            commitEvent("Page_SelectTag", "Button", "Confirm", args);
        }
    }

    /** The preview page's cover and publish buttons. */
    public static class Preview {

        public static void trackSelectCover(TaopaiParams params) {
            commitEvent("Page_TaopaiVideoPreview", "Button", "SelectCover", bizArgs(params));
        }

        public static void trackPublish(TaopaiParams params, Project project) {
            Map<String, String> args = bizArgs(params);
            args.put("duration", String.valueOf(ProjectUtil.getDurationMillis(project)));
            commitEvent("Page_TaopaiVideoPreview", "Button", "Publish", args);
        }
    }

    /** The local videos taken into the flow (confirm) or dropped from the selection. */
    public static class VideoImport {

        public static void commit(TaopaiParams params) {
            commitEvent("Page_VideoImport", "Button", "Commit", null);
        }

        public static void delete(TaopaiParams params) {
            commitEvent("Page_VideoImport", "Button", "Delete", null);
        }
    }

    public static class VideoPicker {

        /** The media store scan is over: how many videos it accepted and how many the grid shows. */
        public static void scanFinished(Activity activity, int foundCount, List<?> shown) {
            Map<String, String> args = new HashMap<>();
            args.put("found_count", String.valueOf(foundCount));
            args.put("shown_count", String.valueOf(shown.size()));
            commitEvent("Page_VideoPicker", "Page", "ScanFinished", args);
        }

        public static void albumClicked() {
            commitEvent("Page_VideoPicker", "Button", "Album", null);
        }
    }

    /** The publish form's buttons and switches. */
    public static class SharePage {

        public static void onMaterialSaveClick() {
            commitEvent("Page_VideoShare", "Button", "MaterialSave", null);
        }

        public static void onLinkGoodsClick() {
            commitEvent("Page_VideoShare", "Button", "LinkGoods", null);
        }

        public static void onAddTagsClick() {
            commitEvent("Page_VideoShare", "Button", "AddTags", null);
        }

        public static void onLocationClick() {
            commitEvent("Page_VideoShare", "Button", "Location", null);
        }

        public static void onEditCutClick() {
            commitEvent("Page_VideoShare", "Button", "EditCut", null);
        }

        public static void onEditFontClick() {
            commitEvent("Page_VideoShare", "Button", "EditFont", null);
        }

        public static void onSaveLocalCheck() {
            commitEvent("Page_VideoShare", "Button", "SaveLocal", null);
        }

        public static void onPublishWeitaoCheck() {
            commitEvent("Page_VideoShare", "Button", "PublishWeitao", null);
        }

        /** Publish, with the flow's biz keys, the video's length and what goes with it. */
        public static void onPublishClick(Project project, TaopaiParams params, tb.ShareModel model) {
            Map<String, String> args = bizArgs(params);
            args.put("duration", String.valueOf(ProjectUtil.getDurationMillis(project)));
            args.put("goods_count", String.valueOf(model.getLinkedGoodsCount()));
            args.put("weitao", String.valueOf(model.isPublishToWeitao()));
            commitEvent("Page_VideoShare", "Button", "Publish", args);
        }
    }

    public static class MergeVideo {

        public static void onEnter(Activity activity) {
            commitEvent("Page_VideoExport", "Page", "Enter", null);
        }

        public static void onComplete() {
            commitEvent("Page_VideoExport", "Page", "Complete", null);
        }
    }

    /** The photo editor's filter bar. */
    public static class FilterTracker {

        public static void onFilterSelected(String name) {
            Map<String, String> args = new HashMap<>();
            args.put("filter_name", name);
            commitEvent("Page_TaoAlbumEdit", "Button", "FilterSelect", args);
        }
    }

    public static class CoverFrameUt {

        public static void onFrameClick() {
            commitEvent("Page_VideoCover", "Button", "FrameClick", null);
        }
    }

    public static class CoverTrackerUt {

        public static void onPickImageClick() {
            commitEvent("Page_VideoCover", "Button", "PickImage", null);
        }

        public static void onCompleteClick(long selectedTimeMs) {
            Map<String, String> args = new HashMap<>();
            args.put("time", String.valueOf(selectedTimeMs));
            commitEvent("Page_VideoCover", "Button", "Complete", args);
        }

        public static void onCustomCoverConfirm() {
            commitEvent("Page_VideoCover", "Button", "CustomCover", null);
        }
    }

    /** A tracker's arguments as "key=value" strings, as the UT and BehaviR senders take them. */
    public static String[] toArgs(Map<String, String> args) {
        return AnalyticsEventSender.toArgs(args);
    }

    // the video edit page: its toolbar, panels and effects, under Page_TaopaiEdit

    private static final String PAGE_EDIT = "Page_TaopaiEdit";

    /** The flow's biz type and scene, the properties every taopai page's clicks carry. */
    public static Map<String, String> bizArgs(TaopaiParams params) {
        Map<String, String> args = new HashMap<>();
        if (params != null) {
            args.put("biz_type", params.bizType);
            args.put("biz_scene", params.bizScene);
        }
        return args;
    }

    private static Map<String, String> editArgs(TaopaiParams params) {
        Map<String, String> args = bizArgs(params);
        if (params != null) {
            args.put("missionID", params.missionId);
        }
        return args;
    }

    /** The edit page (TPEditVideoActivity): a project that did not load, a panel's tab shown. */
    public static class EditPage {
        public static void onProjectLoadFailed() {
            commitEvent(PAGE_EDIT, "ProjectLoadFailed", null);
        }

        public static void onFilterTabShown() {
            onTabShown("Filter");
        }

        public static void onTabShown(String tab) {
            commitEvent(PAGE_EDIT, "TabShow_" + tab, null);
        }
    }

    public static class EditTools {
        public static void trackMusicClick(TaopaiParams params) {
            trackModuleClick(params, "Music");
        }

        public static void trackFilterClick(TaopaiParams params) {
            trackModuleClick(params, "Filter");
        }

        public static void trackLabelClick(TaopaiParams params) {
            trackModuleClick(params, "Label");
        }

        public static void trackEffectClick(TaopaiParams params) {
            trackModuleClick(params, "Effect");
        }

        public static void trackCutClick(TaopaiParams params) {
            trackModuleClick(params, "Cut");
        }

        public static void trackModuleClick(TaopaiParams params, String group) {
            commitClick(PAGE_EDIT, "EditTool_" + group, editArgs(params));
        }
    }

    public static class CutTracker {
        public static void trackCut() {
            commitClick(PAGE_EDIT, "Cut", null);
        }
    }

    public static final EditTracker editTracker = new EditTracker();

    public static class EditTracker {
        public void trackEffectPress(ToolItem item) {
            Map<String, String> args = new HashMap<>();
            args.put("effect_id", String.valueOf(item.id));
            commitClick(PAGE_EDIT, "EffectPress", args);
        }

        public void trackCut() {
            CutTracker.trackCut();
        }

        public void trackEffectCancel() {
            commitClick(PAGE_EDIT, "EffectCancel", null);
        }
    }

    public static class Editor {
        public static void addMusicClicked(TaopaiParams params) {
            commitClick(PAGE_EDIT, "AddMusic", editArgs(params));
        }

        public static void changeMusicClicked(TaopaiParams params) {
            commitClick(PAGE_EDIT, "ChangeMusic", editArgs(params));
        }

        public static void deleteMusicClicked(TaopaiParams params, String musicId) {
            Map<String, String> args = editArgs(params);
            args.put("music_id", musicId);
            commitClick(PAGE_EDIT, "DeleteMusic", args);
        }

        public static void filterSelected(TaopaiParams params, String filterName) {
            Map<String, String> args = editArgs(params);
            args.put("filter_name", filterName);
            commitClick(PAGE_EDIT, "FilterSelected", args);
        }
    }

    public static void onAddMusic() {
        commitEvent(PAGE_EDIT, "MusicAdd", null);
    }

    public static void onChangeMusic() {
        commitEvent(PAGE_EDIT, "MusicChange", null);
    }

    public static void onMusicDeleted(String musicId) {
        Map<String, String> args = new HashMap<>();
        args.put("music_id", musicId);
        commitEvent(PAGE_EDIT, "MusicDelete", args);
    }

    public static void onMusicSelected(MusicInfo musicInfo) {
        Map<String, String> args = new HashMap<>();
        args.put("music_id", musicInfo.musicId);
        commitEvent(PAGE_EDIT, "MusicSelect", args);
    }
}
