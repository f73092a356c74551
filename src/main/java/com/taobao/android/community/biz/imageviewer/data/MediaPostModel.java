package com.taobao.android.community.biz.imageviewer.data;

import com.taobao.android.community.imageviewer.data.MediaModel;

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
}
