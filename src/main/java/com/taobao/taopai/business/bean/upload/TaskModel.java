package com.taobao.taopai.business.bean.upload;

import com.taobao.taopai.business.share.model.ShareVideoInfo;

import com.taobao.taopai.business.project.VideoTagInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One video in the upload queue: the publish it carries, its progress in percent and its state
 * (3 published, 4 failed; the others are waiting or uploading).
 */
public class TaskModel implements Serializable {

    public ShareVideoInfo video;
    public int progress;
    public int status;
    public int id;
    public List<VideoTagInfo> pedestalTags;

    public static TaskModel create(int id, ShareVideoInfo video, List<VideoTagInfo> pedestalTags) {
        TaskModel model = new TaskModel();
        model.id = id;
        model.video = video;
        model.pedestalTags = pedestalTags;
        return model;
    }

    /**
     * Two tasks are the same when they upload the same local video.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TaskModel)) {
            return false;
        }
        TaskModel other = (TaskModel) o;
        String path = video == null ? null : video.mLocalVideoPath;
        String otherPath = other.video == null ? null : other.video.mLocalVideoPath;
        return path == null ? otherPath == null : path.equals(otherPath);
    }

    @Override
    public int hashCode() {
        return video == null || video.mLocalVideoPath == null ? 0 : video.mLocalVideoPath.hashCode();
    }
}
