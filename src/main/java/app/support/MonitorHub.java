package app.support;

import com.taobao.monitor.terminator.impl.TerminatorImpl;

/**
 * Holds the terminator that the white-page monitor reports its analysis results to.
 */
public class MonitorHub {

    private static volatile TerminatorImpl terminator;

    public static void init(TerminatorImpl impl) {
        terminator = impl;
    }
}
