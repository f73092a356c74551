// Stand-in for the cashier SDK's download callback (com.alipay.android.msp.core.callback.MspDownloadCallback).
package com.alipay.android.msp.core.callback;

import java.util.Map;

public interface MspDownloadCallback {

    void onCancel(Map params);

    void onPrepare(Map params);

    void onProgress(Map params);

    void onFinish(Map params);

    void onFailed(Map params);
}
