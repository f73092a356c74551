package com.taobao.android.community.biz.imageviewer.data;

import java.io.Serializable;
import java.util.List;

/**
 * The posts the media viewer pages through.
 */
public class MediaViewerContentModel implements Serializable {

    private List<MediaPostModel> posts;
    private String commentPlaceholder;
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
}
