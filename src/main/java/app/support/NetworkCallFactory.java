package app.support;

import anet.channel.statist.RequestStatistic;

import java.util.Map;

/**
 * Creates network calls from request headers, then attaches statistics and extra named values to a
 * call it returned.
 */
public interface NetworkCallFactory {
    interface Supplier<T> {
        T get();
    }

    Supplier newCall(Map<String,String> headers);

    void handleStatistic(Supplier call, RequestStatistic statistc);
    void putExtra(Supplier call,String name,String value);
}
