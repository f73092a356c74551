// Stand-in for the message chat kit's sampling transformer: a burst of values is passed on at most once per time span
// (the last of the span).
package com.taobao.message.chat.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class DynamicTimeSampleTransformer<T> implements ObservableTransformer<T, T> {
    private final long timeSpan;

    public DynamicTimeSampleTransformer(long timeSpanMillis) {
        this.timeSpan = timeSpanMillis;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.sample(timeSpan, TimeUnit.MILLISECONDS, true);
    }
}
