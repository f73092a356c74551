package com.taobao.taopai.business.share.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * What one video publish carries: the local files, what the upload gives back (file id, url,
 * cover url, video id) and the text, tags, goods and topic the publish form adds. The upload
 * helpers fill the remote fields; the trackers read them.
 */
public class ShareVideoInfo implements Serializable {

    public String mLocalVideoPath;
    public String mLocalVideoCoverPath;
    public String mUploadVideoBizCode;
    public String mBizType;
    public String bizScene;
    public String srcScene;
    public String session;
    public String contentBitCode;
    public int videoType;

    public String mTitle;
    public String mContent;
    public ArrayList<String> mTags = new ArrayList<>();
    public String tagName;
    public String rippleType;
    public int mDuration;

    public String itemIds;
    public String cpcItemIds;
    public String recommondIds;
    public boolean aiRecommend;
    public String templateId;
    public String topicId;
    public String topicBizId;
    public String topicBizType;
    public String activityId;
    public boolean publishWeitao;
    public String extendParams;
    public Map<String, String> urlParams;

    /** The cover file is uploaded too (the merge page sets it). */
    public boolean uploadCover;

    public String fileId;
    public String fileUrl;
    public String coverUrl;
    public String videoId;

    public long videoUploadStartTime;
    public long posterUploadStartTime;
    public long publishStartTime;

    /** The video's aspect type, as the record page's ratio names it. */
    public int aspect;

    public int getAspect() {
        return aspect;
    }
}
