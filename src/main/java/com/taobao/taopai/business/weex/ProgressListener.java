package com.taobao.taopai.business.weex;

import com.taobao.taopai.business.bean.upload.TaskModel;

/**
 * Told of each change of an upload task (the progress rows of the upload page).
 */
public interface ProgressListener {

    void progress(TaskModel task);
}
