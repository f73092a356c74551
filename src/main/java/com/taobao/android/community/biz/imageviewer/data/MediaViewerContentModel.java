/*
 * Holds the viewer's whole content as a plain serializable bean: the list of posts, plus settings
 * shared by all of them, such as the comment hint, the vote text colours, the icon urls and an
 * extra map. Each getter and setter returns or stores the reference exactly as given, with no
 * copying, defaults or checks.
 */
package com.taobao.android.community.biz.imageviewer.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The posts the media viewer pages through.
 */
public class MediaViewerContentModel implements Serializable {

    /**
     * Null until setPosts is called; getPosts hands out the same list, so changes through it
     * change the model.
     */
    private List<MediaPostModel> posts;
    private String commentPlaceholder;
    /**
     * Colour ints are kept as passed in. An unset colour is 0, which as an Android colour is fully
     * transparent.
     */
    private int voteSelectedTextColor;
    private int voteNormalTextColor;

    public List<MediaPostModel> getPosts() {
        return posts;
    }

    public void setPosts(List<MediaPostModel> posts) {
        this.posts = posts;
    }

    /** The hint of the comment input the viewer opens. */
    public String getCommentPlaceholder() {
        return commentPlaceholder;
    }

    public void setCommentPlaceholder(String commentPlaceholder) {
        this.commentPlaceholder = commentPlaceholder;
    }

    public int getVoteSelectedTextColor() {
        return voteSelectedTextColor;
    }

    public void setVoteSelectedTextColor(int voteSelectedTextColor) {
        this.voteSelectedTextColor = voteSelectedTextColor;
    }

    public int getVoteNormalTextColor() {
        return voteNormalTextColor;
    }

    public void setVoteNormalTextColor(int voteNormalTextColor) {
        this.voteNormalTextColor = voteNormalTextColor;
    }

    /**
     * Serializing the model serializes this map as well, so each value put in it must itself be
     * serializable or writing the model fails.
     */
    private HashMap<String, Object> ext;
    /**
     * The urls are stored as given; null or empty values are not checked here.
     */
    private String leftIconUrl;
    private String rightIconUrl;
    private String commentIconUrl;
    private String voteNormalIconUrl;
    private String voteSelectedIconUrl;

    public HashMap<String, Object> getExt() {
        return ext;
    }

    public void setExt(HashMap<String, Object> ext) {
        this.ext = ext;
    }

    public String getLeftIconUrl() {
        return leftIconUrl;
    }

    public void setLeftIconUrl(String leftIconUrl) {
        this.leftIconUrl = leftIconUrl;
    }

    public String getRightIconUrl() {
        return rightIconUrl;
    }

    public void setRightIconUrl(String rightIconUrl) {
        this.rightIconUrl = rightIconUrl;
    }

    public String getCommentIconUrl() {
        return commentIconUrl;
    }

    public void setCommentIconUrl(String commentIconUrl) {
        this.commentIconUrl = commentIconUrl;
    }

    public String getVoteNormalIconUrl() {
        return voteNormalIconUrl;
    }

    public void setVoteNormalIconUrl(String voteNormalIconUrl) {
        this.voteNormalIconUrl = voteNormalIconUrl;
    }

    public String getVoteSelectedIconUrl() {
        return voteSelectedIconUrl;
    }

    public void setVoteSelectedIconUrl(String voteSelectedIconUrl) {
        this.voteSelectedIconUrl = voteSelectedIconUrl;
    }
}
