package com.taobao.taopai.business.bean.upload;

import com.taobao.taopai.business.share.model.ShareVideoInfo;

import java.io.Serializable;

/**
 * One video in the upload queue: the publish it carries, its progress in percent and its state
 * (3 published, 4 failed; the others are waiting or uploading).
 */
public class TaskModel implements Serializable {

    public ShareVideoInfo video;
    public int progress;
    public int status;
}
