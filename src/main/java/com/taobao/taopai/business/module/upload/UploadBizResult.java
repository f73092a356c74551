package com.taobao.taopai.business.module.upload;

/** The uploader's biz result for a video: the media cloud's id of the file. */
public class UploadBizResult {
    public String mediaCloudFileId;
}
