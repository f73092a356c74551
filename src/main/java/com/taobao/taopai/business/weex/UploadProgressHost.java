package com.taobao.taopai.business.weex;

/**
 * The screen that hosts the upload page and tells its progress rows of the tasks' changes.
 */
public interface UploadProgressHost {

    void addProgressListener(ProgressListener listener);
}
