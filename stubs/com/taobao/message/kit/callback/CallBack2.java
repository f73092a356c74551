// Stand-in for the message kit's two-way callback: done (with any results), or failed with a code and message.
package com.taobao.message.kit.callback;

public interface CallBack2 {
    void onSuccess(Object... results);

    void onError(int code, String message);
}
