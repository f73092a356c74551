// Stand-in for the detail SDK's data callback (com.taobao.android.detail.core.open): the detail host
// page receives the main detail data, or the request's failure.
package com.taobao.android.detail.core.open;

public interface DetailDataCallback {
    void onSuccess(String data, Object extra);

    void onFailure(int responseCode, String errorCode, String errorMsg);
}
