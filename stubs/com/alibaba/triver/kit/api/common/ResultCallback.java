// Stand-in for the Triver kit API's result callback: a value, or an error's code and message.
package com.alibaba.triver.kit.api.common;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(String code, String message);
}
