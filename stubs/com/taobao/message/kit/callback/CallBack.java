// Stand-in for the message SDK's generic result callback.
package com.taobao.message.kit.callback;

public interface CallBack {
    void onSuccess(Object... results);

    void onFail(String code, String message);
}
