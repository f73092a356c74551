/*
 * Describes one file to hand to the uploader: its business type, local path and file type, which
 * are read back through overridden getters. Instances come either from a PublishFile, which also
 * supplies meta info, or from UploadRequestBuilder. The builder's createImageRequest and
 * createVideoRequest presets fill the file type, and for images the business type, before the
 * caller sets the path and calls build().
 */
package com.taobao.taopai.business.module.upload;

import com.taobao.taopai.api.publish.PublishFile;
import com.uploader.export.g;

import java.util.Map;

public class UploadRequest implements g {

    /**
     * Negative markers that UploadTaskListener pushes into the progress stream on pause and
     * resume. VideoUploadHelper's tracker forwards these two values as they are instead of
     * blending them as percentages.
     */
    public static final int UPLOADER_PAUSE = -1;
    public static final int UPLOADER_RESUME = -2;
    private final String bizType;

    private final String filePath;

    private final String fileType;

    private final String metaInfo;

    public final static String FILE_TYPE_IMAGE_JPG = "jpg";

    public final static String FILE_TYPE_VIDEO_MP4 = "mp4";

    public static UploadRequestBuilder createImageRequest() {
        return new UploadRequestBuilder()
                .setBizType("m_tb_svideo_preimg")
                .setFileType(FILE_TYPE_IMAGE_JPG);
    }

    /**
     * Only the file type is preset here, so bizType stays null until the caller calls setBizType.
     */
    public static UploadRequestBuilder createVideoRequest() {
        return new UploadRequestBuilder()
         .setFileType(FILE_TYPE_VIDEO_MP4);
   }

    /**
     * On the builder path metaInfo is always null, unlike the PublishFile constructor, which
     * copies it.
     */
    UploadRequest(UploadRequestBuilder builder) {
        this.bizType = builder.bizType;
        this.filePath = builder.filePath;
        this.fileType = builder.fileType;
        this.metaInfo = null;
    }

    public UploadRequest(PublishFile file){
        bizType = file.getBizType();
        filePath = file.getFilePath();
        fileType = file.getFileType();
        metaInfo = file.getMetaInfo();
    }

    @Override
    public String getBizType() {
        return bizType;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public String getFileType() {
        return fileType;
    }

    @Override
    public Map<String, String> getMetaInfo() {
        return null;
    }

    public static class UploadRequestBuilder {
        String bizType;

        String filePath;

        String fileType;

        public UploadRequestBuilder() {
        }

        public UploadRequestBuilder setBizType(String bizType) {
            this.bizType = bizType;

            return this;
        }

        public UploadRequestBuilder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;

        }

        public UploadRequestBuilder setFileType(String fileType) {
            this.fileType = fileType;
            return this;
        }

        /**
         * Each call creates a new request from the builder's current fields, so later setter calls
         * do not change requests already built.
         */
        public UploadRequest build() {
            return new UploadRequest(this);
        }
    }
}
