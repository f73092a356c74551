// Stand-in for the detail SDK's business tracker protocol (com.taobao.android.detail.datasdk.protocol.adapter.core):
// what the host hands the SDK to follow a business's stages.
package com.taobao.android.detail.datasdk.protocol.adapter.core;

import java.util.HashMap;

public interface BizTracker {
    void setCurrentBiz(String biz);

    void onStage(String biz, String stage);

    void publish(String biz, HashMap<String, String> args);
}
