// Stand-in for the uploader SDK's task listener: one callback per step of an upload.
package com.uploader.export;

public interface b {
    void onWait(g uploadTask);

    void onStart(g uploadTask);

    void onProgress(g uploadTask, int progress);

    void onResume(g uploadTask);

    void onPause(g uploadTask);

    void onFailure(g uploadTask, h uploadError);

    void onSuccess(g uploadTask, c uploadResult);

    void onCancel(g uploadTask);
}
