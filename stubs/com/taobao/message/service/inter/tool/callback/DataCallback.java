// Stand-in for the message service layer's data callback: data, then completion, or an error.
package com.taobao.message.service.inter.tool.callback;

public interface DataCallback<T> {
    void onData(T data);

    void onComplete();

    void onError(String code, String message, Object data);
}
