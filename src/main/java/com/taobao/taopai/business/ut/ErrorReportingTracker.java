package com.taobao.taopai.business.ut;

/**
 * The taopai tracker that errors are reported through when no page tracker is at hand.
 */
public class ErrorReportingTracker extends UtTrackerBase {

    public ErrorReportingTracker() {
        super("Page_TaoPai", "");
    }
}
