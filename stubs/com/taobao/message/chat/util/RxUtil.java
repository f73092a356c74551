// Stand-in for the message chat kit's Rx helper: a source that, when it completes without an item, still emits a default one.
package com.taobao.message.chat.util;

import io.reactivex.Observable;

public class RxUtil {
    public static <T> Observable<T> notDirectCompleteWrapper(Observable<T> source, T defaultValue) {
        return source.defaultIfEmpty(defaultValue);
    }
}
