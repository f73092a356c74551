// Stand-in for the message kit's two-way callback: done, or failed with a code and message.
package com.taobao.message.kit.callback;

public interface CallBack2 {
    void onSuccess();

    void onError(int code, String message);
}
