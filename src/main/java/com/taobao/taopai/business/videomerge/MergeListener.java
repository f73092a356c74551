/*
 * Callbacks through which an export reports progress, its output path, or a failure.
 */
package com.taobao.taopai.business.videomerge;

public interface MergeListener {
    void onProgress(float progress);

    void onSuccess(String filePath);

    void onError(Exception e);
}
