package com.taobao.taopai.api.publish;

/** One file of a publish request: where it is and how the uploader should file it. */
public interface PublishFile {
    String getBizType();

    String getFilePath();

    String getFileType();

    String getMetaInfo();
}
