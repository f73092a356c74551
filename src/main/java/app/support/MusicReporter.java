/*
 * Builds string maps of music, category, search and collection details and commits them through
 * TPUTUtil as click, control-click, commitEvent or exposure events. Every report adds the shared
 * business fields from the params object. The order of the puts decides which value wins when
 * caller extras reuse a key.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.Map;

public class MusicReporter {

    //------------------------------------------------------------------------------------------------------------------
    /*
     主要负责分片类上报

     音乐选中，试听，搜索，收藏
     */
    public static void reportMusicSelected(String method, MusicInfo info, Map<String, String> ext,
                                    TaopaiParams params) {
        Map<String, String> map = buildMusicParams(info);

        putCommonParams(params, map);

        // Extras go in last, so a key in ext overrides both the music fields and the common
        // fields.
        map.putAll(ext);

        TPUTUtil.commitClick(method, "MusicSelected", map);
    }

    public static void reportCategoryExposure(String name, int rank, TaopaiParams params, String method,
                                       MusicCategoryBean bean) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        // The bean must be non-null here, since bean.id is read before the null check inside
        // buildCategoryParams.
        map.put("Musicclassify", "" + bean.id);

        map.put("rank", String.valueOf(rank));

        // 添加category相关参数
        Map<String, String> categoryParams = MusicCategoryHelper.buildCategoryParams(bean);
        map.putAll(categoryParams);

        putCommonParams(params, map);

        TPUTUtil.commitControlClick(name, "", method, map);
    }

    public static void reportAudition(String page, MusicInfo info, Map<String, String> ext, TaopaiParams params) {
        Map<String, String> map = buildMusicParams(info);

        putCommonParams(params, map);

        map.putAll(ext);

        TPUTUtil.commitClick(page, "Auditions", map);
    }

    public static void reportSearch(String method, String kw, TaopaiParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();

        map.put("key", kw);

        putCommonParams(params, map);

        TPUTUtil.commitEvent(method, "Search", map);
    }

    public static void reportCollectionClick(String pageName, String musicId, String musicCategory, String state, TaopaiParams params, Map<String, String> ext) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();

        map.put("Musicclassify", musicCategory);
        map.put("MusicID", musicId);
        // Flips the state digit string: "0" reports 1 and "1" reports 0; an empty or non-digit
        // state is left out, and a digit string beyond int range makes Integer.valueOf throw.
        if (!TextUtils.isEmpty(state) && TextUtils.isDigitsOnly(state)) {
            map.put("state", String.valueOf(1 - Integer.valueOf(state)));
        }
        // Here extras go in before the common fields, so on a shared key the common fields win,
        // unlike in reportMusicSelected.
        map.putAll(ext);

        putCommonParams(params, map);

        TPUTUtil.commitControlClick(pageName, "Button", "Collection", map);
    }
    //------------------------------------------------------------------------------------------------------------------

    //------------------------------------------------------------------------------------------------------------------

    public static void reportPlaylistExposure(int rank, Map<String, String> ext, TaopaiParams params) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();

        map.putAll(ext);
        // rank is put after the extras, so it replaces any rank in ext; the common fields are put
        // last.
        map.put("rank", String.valueOf(rank));
        putCommonParams(params, map);

        TPUTUtil.commitExposure("VideoMusic", "Playlist_Exposure", map);
    }

    public static void reportMusicExposure(String pv, MusicInfo info, Map<String, String> ext, TaopaiParams params) {
        Map<String, String> map = buildMusicParams(info);

        putCommonParams(params, map);

        map.putAll(ext);

        // The event name is derived from the page name, e.g. pv VideoMusic gives
        // VideoMusic_Music_Exposure.
        TPUTUtil.commitExposure(pv, pv + "_Music_Exposure", map);
    }

    //------------------------------------------------------------------------------------------------------------------

    private static Map<String, String> buildMusicParams(MusicInfo info) {
        Map<String, String> map = new TPUTUtil.CommonMap<>();
        map.put("Musicclassify", String.valueOf(info.type));
        map.put("MusicID", info.musicId);
        // isTop is 1 when info.isHadTopIcon() is true and 0 otherwise; data is added only for a
        // non-empty dataFrom.
        map.put("isTop", info.isHadTopIcon() ? "1" : "0");
        if (!TextUtils.isEmpty(info.dataFrom)) {
            map.put("data", info.dataFrom);
        }
        return map;
    }

    private static void putCommonParams(TaopaiParams params, Map<String, String> map) {
        // With null params no common fields are added, and the event is still committed.
        if (params != null) {
            map.put("biz_type", params.bizType);
            map.put("biz_line", params.bizLine);
            map.put("biz_scene", params.bizScene);
            map.put("session_id", params.umiMissionId);
            map.put("missionID", params.missionId);
        }
    }
}
