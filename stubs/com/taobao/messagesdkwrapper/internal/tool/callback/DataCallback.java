// Stand-in for the message SDK wrapper's data callback: data, then completion, or an error.
package com.taobao.messagesdkwrapper.internal.tool.callback;

public interface DataCallback<T> {
    void onData(T data);

    void onComplete();

    void onError(String code, String message, Object data);
}
