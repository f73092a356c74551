package com.taobao.taopai.material.request.materialfile;

/**
 * Told how the download of a material's files goes: progress in percent, the folder the files were
 * unpacked into, or the failure.
 */
public interface MaterialFileListener {

    void onSuccess(String materialId, String resourcePath);

    void onProgress(String materialId, int progress);

    void onFailure(String errCode, String errMsg, String materialId);
}
