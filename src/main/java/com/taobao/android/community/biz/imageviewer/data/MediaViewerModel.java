/*
 * Serializable state for a media viewer: content holding a list of posts, which post and image are
 * current, identity and business fields, and viewer flags. getCurrentPost resolves the current
 * post by index. The nested Builder creates a model that wraps exactly one post built from a media
 * list, a title and a start index.
 */
package com.taobao.android.community.biz.imageviewer.data;

import com.taobao.tphome.imageviewer.core.data.MediaModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaViewerModel implements Serializable{
    /**
     * Holds the post list that getCurrentPost indexes with currentPostIndex.
     */
    private MediaViewerContentModel content;

    /**
     * Index into content's posts; Builder leaves it at 0, which points at its single post.
     */
    private int currentPostIndex;

    /**
     * Image position inside the current post; Builder sets it to the same value as the post's own
     * currentIndex.
     */
    private int currentImageIndex;

    private boolean isCurrentLoginUser;

    private String instanceId;

    private String namespace;

    private String bizType;

    private boolean hasMore;

    /**
     * Both viewer flags default to false until a setter changes them.
     */
    private boolean needExitToOrigin = false;

    /**
     * Starts as an empty list rather than null, though setOptionEntities can replace it with any
     * reference, including null.
     */
    private ArrayList<ImgOptionEntity> optionEntities = new ArrayList<>();

    private boolean needEnterAnim = false;

    public MediaViewerContentModel getContent() {
        return content;
    }

    public void setContent(MediaViewerContentModel content) {
        this.content = content;
    }

    public int getCurrentPostIndex() {
        return currentPostIndex;
    }

    public void setCurrentPostIndex(int currentPostIndex) {
        this.currentPostIndex = currentPostIndex;
    }

    public int getCurrentImageIndex() {
        return currentImageIndex;
    }

    public void setCurrentImageIndex(int currentImageIndex) {
        this.currentImageIndex = currentImageIndex;
    }

    public boolean isCurrentLoginUser() {
        return isCurrentLoginUser;
    }

    public void setCurrentLoginUser(boolean currentLoginUser) {
        isCurrentLoginUser = currentLoginUser;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public MediaPostModel getCurrentPost() {
        // Any failure is printed and turned into null, so callers must check the result. Failures
        // include null content, null posts or an index outside the list. For example, with one
        // post and currentPostIndex 1, get throws IndexOutOfBoundsException and null is returned.
        try {
            return this.getContent().getPosts().get(currentPostIndex);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public boolean isNeedExitToOrigin() {
        return needExitToOrigin;
    }

    public void setNeedExitToOrigin(boolean needExitToOrigin) {
        this.needExitToOrigin = needExitToOrigin;
    }

    public ArrayList<ImgOptionEntity> getOptionEntities() {
        return optionEntities;
    }

    /**
     * Stores the given list reference as is.
     */
    public void setOptionEntities(ArrayList<ImgOptionEntity> optionEntities) {
        this.optionEntities = optionEntities;
    }

    public boolean isNeedEnterAnim() {
        return needEnterAnim;
    }

    public void setNeedEnterAnim(boolean needEnterAnim) {
        this.needEnterAnim = needEnterAnim;
    }

    /**
     * Collects values through chained setters; fields never set stay null or 0 when build runs.
     */
    public static class Builder {
        private List<MediaModel> mediaList;
        private String naviTitle;
        private int currentIndex;
        private String bizType;

        public Builder setMediaList(List<MediaModel> mediaList) {
            this.mediaList = mediaList;
            return this;
        }

        public Builder setNaviTitle(String naviTitle) {
            this.naviTitle = naviTitle;
            return this;
        }

        public Builder setCurrentIndex(int currentIndex) {
            this.currentIndex = currentIndex;
            return this;
        }

        /**
         * 业务类型
         * @param bizType
         * @return
         */
        public Builder setBizType2(String bizType) {
            this.bizType = bizType;
            return this;
        }

        /**
         * Wraps the collected values as MediaViewerModel, then MediaViewerContentModel, then a
         * one-element post list, then MediaPostModel.
         */
        public MediaViewerModel build() {
            MediaViewerModel model = new MediaViewerModel();
            // currentIndex is written both to the model's image index and to the post's index. For
            // example, setCurrentIndex(2) gives currentImageIndex 2 and a post currentIndex of 2,
            // while currentPostIndex stays 0.
            model.currentImageIndex = this.currentIndex;
            model.setBizType(this.bizType);
            MediaViewerContentModel contentModel = new MediaViewerContentModel();
            MediaPostModel postModel = new MediaPostModel();
            postModel.setMediaList(mediaList);
            postModel.setNaviTitle(naviTitle);
            postModel.setCurrentIndex(currentIndex);
            // A fresh single-element list, so getCurrentPost returns this post while
            // currentPostIndex is 0.
            List<MediaPostModel> posts = new ArrayList<>();
            posts.add(postModel);
            contentModel.setPosts(posts);
            model.setContent(contentModel);
            return model;
        }
    }
}
