/*
 * Holds the state of one video template that the user is filling in, and validates it before
 * preview. Subclasses supply the ParameterizedVideo slots through the abstract accessors. This
 * class checks those slots for count, chosen paths, tags and total duration, and on success builds
 * the video path list, optional tag time ranges and animation track group. These are passed to
 * ProjectUtil.setUpVideoPreview on the shared Project. Template path, id and category come from
 * setTemplateInfo, and text parameters of each slot's animations are edited by animation index and
 * parameter index.
 */
package com.taobao.taopai.business.template;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.project.VideoTagInfo;
import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.tixel.dom.nle.AnimationTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 视频模版的数据模型。
 */
public abstract class VideoTemplateModel implements Serializable {
    private static final String TAG = "VideoTemplateModel";

    /**
     * Set only by setTemplateInfo, and subclasses read it through getDataPath.
     */
    private String templatePath;
    private String category = null;
    /**
     * Public and writable directly, and a non-null value alone makes this a category template.
     */
    public String categoryId;
    private String tid;
    protected final Context context;
    protected final Client client;
    private final Project project;
    /**
     * Built lazily on the first getCateMap call.
     */
    private HashMap<String, String> cateMap;

    /**
     * Marker interface with no methods, and the instance is only stored.
     */
    public static interface Client {

    }

    public VideoTemplateModel(Context context, Client client, Project project) {
        this.context = context;
        this.client = client;
        this.project = project;
    }

    public abstract void loadData();

    public abstract void setParameterizedVideo(int userVideoIndex,
                                               String s,
                                               int trackIndex,
                                               int trackOrder,
                                               long frameTimeUS,
                                               String path);

    public abstract void setParameterizedVideoTag(int userVideoIndex, String s);

    public abstract int getParameterizedVideoCount();

    @Nullable
    public abstract ParameterizedVideo getParameterizedVideo(int userVideoIndex);

    /**
     * True when either the category name or the category id is set, even if the other is null.
     */
    public boolean isCateGoryTemplate() {
        if (this.category == null && this.categoryId == null) {
            return false;
        } else {
            return true;
        }
    }

    final public String getCategory() {
        return category;
    }

    /**
     * Returns the category name, exactly as getCategory does.
     */
    public String getTemplateName() {
        return category;
    }

    final protected String getDataPath() {
        return templatePath;
    }

    final public String getTemplateId() {
        return tid;
    }

    /**
     * A null or empty categoryId is replaced by looking up category in getCateMap, and an unknown
     * or null category leaves it null.
     */
    final public void setTemplateInfo(String templatePath, String templateId, String category, String categoryId) {
        this.templatePath = templatePath;
        this.tid = templateId;
        this.category = category;
        if(TextUtils.isEmpty(categoryId)){
            this.categoryId = getCateMap().get(category);
        }else{
            this.categoryId = categoryId;
        }
    }

    final public void updateVideoFilter(FilterRes1 filter) {
        // A null filter is ignored and the project is left as it is.
        if (null != filter) {
            ProjectUtil.applyVideoFilter(project, filter);
        }
    }

    /**
     * Returns 1 when there are no slots and 2 when a slot has no path, the same values as
     * ERROR_NOT_FOUND and ERROR_MISSING_VIDEO. Otherwise it returns 0 after preparing a preview,
     * which under the "music" option carries no tags.
     */
    final public int beforeModifyBackgroundMusic() {
        if (!hasParameterizedVideo()) {
            return 1;
        }
        if (hasMissingUserVideo()) {
            return 2;
        }
        preparePreview("music");
        return 0;
    }

    /**
     * Runs the same checks and returns the same codes as beforeModifyBackgroundMusic, and the
     * "filter" option also skips tag ranges.
     */
    final public int beforeModifyVideoFilter() {
        if (!hasParameterizedVideo()) {
            return 1;
        }
        if (hasMissingUserVideo()) {
            return 2;
        }
        preparePreview("filter");
        return 0;
    }

    /**
     * The checks run in order and the first failure wins, e.g. a slot with no path returns
     * ERROR_MISSING_VIDEO even if tags are also missing. By the duration check every slot has a
     * path, so all durations are counted.
     */
    final public int commit () {
        if (!hasParameterizedVideo()) {
            return ERROR_NOT_FOUND;
        }
        if (hasMissingUserVideo()) {
            return ERROR_MISSING_VIDEO;
        }
        if (hasMissingVideoTag()) {
            return ERROR_MISSING_TAG;
        }
        if (getTotalDuration() > MAX_DURATION_SECONDS) {
            return ERROR_MAX_DURATION_EXCEEDED;
        }
        preparePreview("preview");
        return ERROR_NONE;
    }

    /**
     * Writes a null tag into every slot, and preparePreview calls it when any slot's tag is empty.
     */
    final protected void clearTags() {
        int n = getParameterizedVideoCount();
        for (int i = 0; i < n; ++i) {
            setParameterizedVideoTag(i, null);
        }
    }

    /**
     * Result codes returned by commit.
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_NOT_FOUND = 1;
    public static final int ERROR_MISSING_VIDEO = 2;
    public static final int ERROR_MISSING_TAG = 3;
    public static final int ERROR_MAX_DURATION_EXCEEDED = 4;

    /**
     * Returns 1 when the index has no slot, otherwise 0 after handing that slot to
     * ProjectUtil.applyParameterizedVideo.
     */
    final public int beforeCutSlice(int userVideoIndex) {
        final ParameterizedVideo parameterizedVideo = getParameterizedVideo(userVideoIndex);
        if (null == parameterizedVideo) {
            return 1;
        }
        ProjectUtil.applyParameterizedVideo(project, parameterizedVideo);
        return 0;
    }

    /**
     * 用户视频是否可能已被裁剪。
     */
    final public boolean isModified() {
        // True as soon as any slot has a chosen path.
        int n = getParameterizedVideoCount();
        for (int userVideoIndex = 0; userVideoIndex < n; ++userVideoIndex) {
            if (null != getParameterizedVideo(userVideoIndex).getPath()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasParameterizedVideo() {
        return getParameterizedVideoCount() > 0;
    }

    /**
     * A slot counts as missing when its path is null.
     */
    private boolean hasMissingUserVideo() {
        int n = getParameterizedVideoCount();
        for (int userVideoIndex = 0; userVideoIndex < n; ++userVideoIndex) {
            if (null == getParameterizedVideo(userVideoIndex).getPath()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasMissingVideoTag() {
        // Templates without a category name or id never require tags.
        if (!isCateGoryTemplate()) {
            return false;
        }
        // Only null tags count as missing here, so an empty string passes; preparePreview then
        // treats it as unset and clears all tags.
        int n = getParameterizedVideoCount();
        for (int userVideoIndex = 0; userVideoIndex < n; ++userVideoIndex) {
            final ParameterizedVideo parameterizedVideo = getParameterizedVideo(userVideoIndex);
            final String tag = parameterizedVideo.getTag();
            if (null == tag) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds up the durations in seconds of the slots that have a path, and slots without one add
     * nothing.
     */
    final public float getTotalDuration() {
        float totalDuration = 0.0F;
        int n = getParameterizedVideoCount();
        for (int userVideoIndex = 0; userVideoIndex < n; ++userVideoIndex) {
            final ParameterizedVideo parameterizedVideo = getParameterizedVideo(userVideoIndex);
            if (null != parameterizedVideo.getPath()) {
                totalDuration += parameterizedVideo.getDuration();
            }
        }
        return totalDuration;
    }

    private static final AnimationTrack[] EMPTY_ANIMATION_TRACK_ARRAY = new AnimationTrack[0];

    /**
     * Returns the animationIndex-th child of the slot's animation track group, cast to
     * AnimationTrack, or null when the slot index is out of range.
     */
    @Nullable
    public AnimationTrack getAnimationParameterSet(int userVideoIndex, int animationIndex) {
        final ParameterizedVideo parameterizedVideo = getParameterizedVideo(userVideoIndex);
        if (null == parameterizedVideo) {
            return null;
        }

        final TrackGroup g = parameterizedVideo.getAnimationTrackGroup();
        return (AnimationTrack) g.getChildNodes().get(animationIndex);
    }

    public String getTextParameter(int userVideoIndex, int animationIndex, int parameterIndex) {
        final AnimationTrack track = getAnimationParameterSet(userVideoIndex, animationIndex);
        // Casts the stored value to String, which suits String-typed parameters, the only type
        // setTextParameter writes.
        return (String) track.getParameter(parameterIndex);
    }

    /**
     * Does nothing when the slot, animation index or parameter index is out of range, or when the
     * parameter is not a String. Otherwise it stores text at that index of the matching track.
     * Animation index i selects both the template in getParameters() and the i-th child of the
     * track group, so the two lists must line up.
     */
    public void setTextParameter(
            int userVideoIndex,
            int animationIndex,
            int parameterIndex,
            String text)
    {
        /*
         * check null
         */
        final ParameterizedVideo parameterizedVideo = getParameterizedVideo(userVideoIndex);
        if (null == parameterizedVideo) {
            return;
        }

        /*
         * check valid index
         */
        final AnimationTemplate[] animationVector = parameterizedVideo.getParameters();
        if (animationVector.length <= animationIndex) {
            return;
        }
        final AnimationTemplate animationTemplate = animationVector[animationIndex];
        final AnimationParameter animationParameter = animationTemplate.getParameter(parameterIndex);
        if (null == animationParameter) {
            return;
        }

        /*
         * only string is acceptable
         */
        if (AnimationParameter.Type.String != animationParameter.type) {
            return;
        }

        final AnimationTrack track = (AnimationTrack) parameterizedVideo.getAnimationTrackGroup().getChildNodes().get(animationIndex);
        track.setParameter(parameterIndex, text);
    }

    /**
     * Applies the same path test as isModified to a single slot, and returns false for an
     * out-of-range index.
     */
    public boolean isParameterizedVideoModified(int userVideoIndex) {
        final ParameterizedVideo parameterizedVideo = getParameterizedVideo(userVideoIndex);
        if (null == parameterizedVideo) {
            return false;
        }
        return null != parameterizedVideo.getPath();
    }

    protected void setUpVideoPreview(
            String[] videoPathList,
            int width,
            int height,
            @Nullable ArrayList<VideoTagInfo> videoTagInfoList,
            @Nullable TrackGroup animationList) {
        ProjectUtil.setUpVideoPreview(project, videoPathList, width, height, videoTagInfoList, animationList);
    }

    @Nullable
    protected TrackGroup getAnimationList() {
        return null;
    }

    /**
     * Only the "preview" option builds tag ranges, so "music" and "filter" pass null tags. The
     * frame size always comes from the first slot.
     */
    protected void preparePreview(String videoOption) {
        /*
         * 视频片段列表
         */
        final int n = getParameterizedVideoCount();
        // With no slots nothing is set up, which also guards the getParameterizedVideo(0) call
        // below.
        if (0 == n) {
            return;
        }

        /*
         * 视频轨道
         */
        final String[] videoPathList = new String[n];
        for (int i = 0; i < n; ++i) {
            videoPathList[i] = getParameterizedVideo(i).getPath();
        }

        /*
         * 标签
         */
        ArrayList<VideoTagInfo> videoTagInfoList = null;
        if (TextUtils.equals("preview", videoOption)) {
            videoTagInfoList = new ArrayList<>(n);
            for (int i = 0; i < n; ++i) {
                final ParameterizedVideo parameterizedVideo = getParameterizedVideo(i);
                final String intentTag = parameterizedVideo.getTag();
                /*
                 * 有片段未设置标签，不处理标签
                 */
                if (TextUtils.isEmpty(intentTag)) {
                    // One slot with a null or empty tag drops the whole list and clears every
                    // slot's tag, so tags reach the preview for all slots or for none.
                    clearTags();
                    videoTagInfoList = null;
                    break;
                }
                VideoTagInfo videoTagInfo = new VideoTagInfo();
                videoTagInfo.tag = intentTag;
                videoTagInfo.mainCateId = categoryId;

                // Converts seconds to rounded milliseconds, e.g. 2.5 s gives 2500.
                int duration = Math.round(parameterizedVideo.getDuration() * 1000.f);
                if (i == 0) {
                    videoTagInfo.startTime = 0;
                    videoTagInfo.endTime = duration;
                } else {
                    // Ranges are laid end to end. With durations of 2500 and 1800 ms, slot 0 spans
                    // 0 to 2500 and slot 1 spans 2500 to 4300.
                    videoTagInfo.startTime = videoTagInfoList.get(i - 1).endTime;
                    videoTagInfo.endTime = videoTagInfo.startTime + duration;
                }

                videoTagInfoList.add(videoTagInfo);
            }
        }

        ParameterizedVideo firstVideo = getParameterizedVideo(0);

        /*
         * 动画
         */
        setUpVideoPreview(videoPathList, firstVideo.getWidth(), firstVideo.getHeight(), videoTagInfoList, getAnimationList());
    }

    static protected String toURL(String path) {
        return Uri.fromFile(new File(path)).toString();
    }

    /**
     * 返回用户视频在规定的播放长度内结束
     */
    public boolean targetEndsBefore(
            int userVIdeoIndex,
            int animationIndex)
    {
        final AnimationTrack animationTrack = getAnimationParameterSet(userVIdeoIndex, animationIndex);
        // True when the slot's duration does not reach the animation's in-point, e.g. a 3.0 s
        // video with an in-point of 4.0, or one of exactly 4.0.
        return (getParameterizedVideo(userVIdeoIndex).getDuration() <= animationTrack.getInPoint());
    }

    /**
     * Upper limit in seconds for getTotalDuration in commit, and a total exactly equal to it is
     * allowed.
     */
    public static final float MAX_DURATION_SECONDS = 60.f;

    /**
     * Lookup table from category display names to category id strings, used by setTemplateInfo; it
     * is built once and kept for the object's lifetime.
     */
    public HashMap<String, String> getCateMap() {
        if (cateMap == null) {
            cateMap = new HashMap<>();
            cateMap.put("女装/女士精品", "16");
            cateMap.put("男装", "30");
            cateMap.put("童装/婴儿装/亲子装", "50008165");
            cateMap.put("女鞋", "50006843");
            cateMap.put("女士内衣/男士内衣/家居服", "1625");

            cateMap.put("彩妆/香水/美妆工具", "50010788");
            cateMap.put("美容护肤/美体/精油", "1801");
            cateMap.put("箱包皮具/热销女包/男包", "50006842");

            cateMap.put("零食/坚果/特产", "50002766");
            cateMap.put("宠物/宠物食品及用品", "29");

            cateMap.put("厨房/烹饪用具", "50016349");
            cateMap.put("饰品/流行首饰/时尚饰品新", "50013864");
            cateMap.put("汽车/用品/配件/改装", "26");

            cateMap.put("厨房电器", "50012082");
            cateMap.put("玩具/童车/益智/积木/模型", "25");
            cateMap.put("家庭/个人清洁工具", "50016348");
            cateMap.put("餐饮具", "122952001");
            cateMap.put("住宅家具", "50008164");
            cateMap.put("3C数码配件", "50008090");
        }
        return cateMap;
    }

}
