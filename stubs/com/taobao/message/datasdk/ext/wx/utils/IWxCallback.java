// Stand-in for the Wangxin SDK's callback: success with results, an error, progress.
package com.taobao.message.datasdk.ext.wx.utils;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
