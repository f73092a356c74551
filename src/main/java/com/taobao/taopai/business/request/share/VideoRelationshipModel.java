/*
 * Holds the fields sent with a video save as public, writable fields. They are filled directly or
 * through the nested builder, whose chained setters each write one field of a model made up front
 * and return the builder. TopicParam pairs a business id with its type and sits in the model's
 * topicParam field.
 */
package com.taobao.taopai.business.request.share;

import java.util.List;
import java.util.Map;

/** The published video's data that media.item.video.save files with the video. */
public class VideoRelationshipModel {
    public String fileId;
    public String fileUrl;
    /**
     * Left at 0 when never set, as is aspect; an int has no unset state, so unset and zero look
     * the same, unlike the String fields, which stay null.
     */
    public int duration;
    public String coverUrl;
    public String title;
    public String content;
    public List<String> tags;
    public String itemIds;
    public int aspect;
    public String extendParams;
    public TopicParam topicParam;
    public String bizScene;
    public String rippleType;
    public String tagName;
    /**
     * False unless set, as is aiRecommend.
     */
    public boolean excludeWeitao;
    public String recommendIds;
    public String cpcItemIds;
    public boolean aiRecommend;
    public String templateId;
    public String topicId;
    /**
     * The builder has no method for activityId, srcScene or urlParams, so a caller using the
     * builder must assign them on the built model.
     */
    public String activityId;
    public String srcScene;
    public Map<String, String> urlParams;

    public static class TopicParam {
        public String bizId;
        public String bizType;

        public TopicParam(String bizId, String bizType) {
            this.bizId = bizId;
            this.bizType = bizType;
        }
    }

    public static class VideoRelationshipBuilder {
        /**
         * The builder creates this model once and every setter writes into it. build() hands out
         * this same instance, not a copy, so setters called after build() still change the model
         * already returned.
         */
        private final VideoRelationshipModel model = new VideoRelationshipModel();

        public VideoRelationshipBuilder fileId(String v) { model.fileId = v; return this; }
        public VideoRelationshipBuilder fileUrl(String v) { model.fileUrl = v; return this; }
        public VideoRelationshipBuilder duration(int v) { model.duration = v; return this; }
        public VideoRelationshipBuilder coverUrl(String v) { model.coverUrl = v; return this; }
        public VideoRelationshipBuilder title(String v) { model.title = v; return this; }
        public VideoRelationshipBuilder content(String v) { model.content = v; return this; }
        public VideoRelationshipBuilder tags(List<String> v) { model.tags = v; return this; }
        public VideoRelationshipBuilder itemIds(String v) { model.itemIds = v; return this; }
        public VideoRelationshipBuilder aspect(int v) { model.aspect = v; return this; }
        public VideoRelationshipBuilder extendParams(String v) { model.extendParams = v; return this; }
        public VideoRelationshipBuilder topicParam(TopicParam v) { model.topicParam = v; return this; }
        public VideoRelationshipBuilder bizScene(String v) { model.bizScene = v; return this; }
        public VideoRelationshipBuilder rippleType(String v) { model.rippleType = v; return this; }
        public VideoRelationshipBuilder tagName(String v) { model.tagName = v; return this; }
        public VideoRelationshipBuilder excludeWeitao(boolean v) { model.excludeWeitao = v; return this; }
        public VideoRelationshipBuilder recommendIds(String v) { model.recommendIds = v; return this; }
        public VideoRelationshipBuilder cpcItemIds(String v) { model.cpcItemIds = v; return this; }
        public VideoRelationshipBuilder aiRecommend(boolean v) { model.aiRecommend = v; return this; }
        public VideoRelationshipBuilder templateId(String v) { model.templateId = v; return this; }
        public VideoRelationshipBuilder topicId(String v) { model.topicId = v; return this; }

        /**
         * Calling build() twice gives the same object, not two models.
         */
        public VideoRelationshipModel build() {
            return model;
        }
    }
}
