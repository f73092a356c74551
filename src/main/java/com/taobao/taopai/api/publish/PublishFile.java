package com.taobao.taopai.api.publish;

import java.io.File;

/**
 * One file of a publish request: the local file, its type (the extension) and the biz code the
 * uploader files it under.
 */
public class PublishFile {

    private String filePath;

    private String fileType;

    private String bizType;

    private String metaInfo;

    public PublishFile setFile(File file) {
        this.filePath = file.getAbsolutePath();
        return this;
    }

    public PublishFile setExtension(String extension) {
        this.fileType = extension;
        return this;
    }

    public PublishFile setBizCode(String bizCode) {
        this.bizType = bizCode;
        return this;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getBizType() {
        return bizType;
    }

    public String getMetaInfo() {
        return metaInfo;
    }
}
