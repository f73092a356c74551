package com.taobao.taopai.business.request.share;

/** What a video publish gave back: the uploaded files' ids and the new video's id. */
public class PublishResult {
    public String imageFileId;
    public String mediaCloudFileId;
    public String videoFileId;
    public String videoId;
    /** The media cloud's id of the video, its address and the cover's address. */
    public String fileId;
    public String fileUrl;
    public String coverUrl;
}
