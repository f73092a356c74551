package com.taobao.android.community.biz.imageviewer.data;

import java.io.Serializable;
import java.util.List;

/**
 * The posts the media viewer pages through.
 */
public class MediaViewerContentModel implements Serializable {

    private List<MediaPostModel> posts;

    public List<MediaPostModel> getPosts() {
        return posts;
    }

    public void setPosts(List<MediaPostModel> posts) {
        this.posts = posts;
    }
}
