package com.taobao.android.community.biz.imageviewer.data;

import com.taobao.android.community.biz.imageviewer.view.Tag;
import com.taobao.tphome.imageviewer.core.data.MediaModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * One post in the media viewer: its images, the title shown above them, the image to start at,
 * its text and date, and extra values (share url, author, items).
 */
public class MediaPostModel implements Serializable {

    private List<MediaModel> mediaList;
    private String naviTitle;
    private int currentIndex;
    private String postContent;
    private String postDate;
    private HashMap<String, Object> ext;
    private String postId;
    private String postTitle;
    private int totalNum;
    private int voteNum;
    private boolean like;
    private int commentNum;

    public List<MediaModel> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<MediaModel> mediaList) {
        this.mediaList = mediaList;
    }

    public String getNaviTitle() {
        return naviTitle;
    }

    public void setNaviTitle(String naviTitle) {
        this.naviTitle = naviTitle;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public HashMap<String, Object> getExt() {
        return ext;
    }

    public void setExt(HashMap<String, Object> ext) {
        this.ext = ext;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    /** How many pictures the post has in all; the viewer may hold only some of them. */
    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * A post with at most one media item; a tap then closes the viewer instead of switching mode.
     */
    public boolean isSingleMedia() {
        return mediaList == null || mediaList.size() <= 1;
    }

    private transient List<Tag> postTags;

    public List<Tag> getPostTags() {
        return postTags;
    }

    public void setPostTags(List<Tag> postTags) {
        this.postTags = postTags;
    }
}
