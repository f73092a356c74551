package com.taobao.taopai.business.share.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.lifeservice.addrsearch.DeliverAddressProvider;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.business.session.EditSession;

import java.util.Collections;

import tb.ShareModel;

/**
 * Builds the ShareVideoInfo of a publish from the page's params: the merged video, its cover, the
 * upload biz code and the biz names the server and the trackers read.
 */
public class ShareVideoInfoBuilder {

    private TaopaiParams params;
    private String coverPath;
    private String title;
    private String description;
    private EditSession session;
    private ShareModel model;
    private DeliverAddressProvider.ArriveAddressInfo address;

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

    /** The session whose project is published: its length and aspect go with the video. */
    public ShareVideoInfoBuilder setSession(EditSession session) {
        this.session = session;
        return this;
    }

    /** The publish form's model: its cover, linked goods and Weitao switch. */
    public ShareVideoInfoBuilder setModel(ShareModel model) {
        this.model = model;
        return this;
    }

    /** The typed title; a Q&A video, which has no title field, is titled by its topic. */
    public ShareVideoInfoBuilder setTitle(TaopaiParams params, CharSequence title) {
        return title(params.isQnaTopic() ? params.topicTitle : title == null ? null : title.toString());
    }

    public ShareVideoInfoBuilder setDescription(CharSequence description) {
        return description(description == null ? null : description.toString());
    }

    /** The place the video was taken; none when the location entry was not used. */
    public ShareVideoInfoBuilder setAddress(DeliverAddressProvider.ArriveAddressInfo address) {
        this.address = address;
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
        if (session != null) {
            Project project = session.getProject();
            info.mDuration = ProjectUtil.getDurationMillis(project);
            info.aspect = ProjectUtil.getAspectRatioType(project);
            if (params != null && TextUtils.isEmpty(info.mLocalVideoPath)) {
                info.mLocalVideoPath = ProjectUtil.getSourceVideoPath(project);
            }
        }
        if (model != null) {
            if (model.hasCover()) {
                info.mLocalVideoCoverPath = model.getCoverPath();
            }
            info.uploadCover = !TextUtils.isEmpty(info.mLocalVideoCoverPath);
            info.itemIds = model.getLinkedItemIds();
            info.publishWeitao = model.isPublishToWeitao();
        }
        if (params != null) {
            info.topicId = params.topicId;
        }
        if (address != null) {
            info.extendParams = JSON.toJSONString(Collections.singletonMap("location", address.name));
        }
        return info;
    }
}
