// Stand-in for the Dinamic (v2) card engine: told on the main thread when a batch of template downloads ends.
package com.taobao.android.dinamic.tempate;

public interface TemplateDownloadCallback {
    void onDownloadFinish(TemplateDownloadResult result);
}
