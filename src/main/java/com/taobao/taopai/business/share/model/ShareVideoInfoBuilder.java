package com.taobao.taopai.business.share.model;

import com.taobao.taopai.business.common.model.TaopaiParams;

/**
 * Builds the ShareVideoInfo of a publish from the page's params: the merged video, its cover, the
 * upload biz code and the biz names the server and the trackers read.
 */
public class ShareVideoInfoBuilder {

    private TaopaiParams params;
    private String coverPath;
    private String title;
    private String description;

    public ShareVideoInfoBuilder setParams(TaopaiParams params) {
        this.params = params;
        return this;
    }

    public ShareVideoInfoBuilder params(TaopaiParams params) {
        return setParams(params);
    }

    /** The cover to upload; without it the params' cover image is used. */
    public ShareVideoInfoBuilder setCoverPath(String coverPath) {
        this.coverPath = coverPath;
        return this;
    }

    public ShareVideoInfoBuilder title(String title) {
        this.title = title;
        return this;
    }

    public ShareVideoInfoBuilder description(String description) {
        this.description = description;
        return this;
    }

    public ShareVideoInfo build() {
        ShareVideoInfo info = new ShareVideoInfo();
        if (params != null) {
            info.mLocalVideoPath = params.videoPath;
            info.mLocalVideoCoverPath = params.coverImagePath;
            info.mUploadVideoBizCode = params.bizCode;
            info.mBizType = params.bizType;
            info.bizScene = params.bizScene;
            info.srcScene = params.srcScene;
            info.session = params.missionId;
        }
        if (coverPath != null) {
            info.mLocalVideoCoverPath = coverPath;
        }
        info.mTitle = title;
        info.mContent = description;
        return info;
    }
}
