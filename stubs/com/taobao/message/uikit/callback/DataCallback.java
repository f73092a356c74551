// Stand-in for the message ui kit's data callback: the data, then the end.
package com.taobao.message.uikit.callback;

public interface DataCallback<T> {
    void onData(T data);

    void onComplete();
}
