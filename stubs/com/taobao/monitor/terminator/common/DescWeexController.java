// Stand-in for the white-page monitor's entry: hands each analysis result to the app's white-page handler.
package com.taobao.monitor.terminator.common;

import android.content.Context;

import com.taobao.monitor.terminator.impl.AnalysisResult;

import app.support.WhitePageHandler;

public class DescWeexController {

    private static final DescWeexController INSTANCE = new DescWeexController();

    private volatile WhitePageHandler whitePageHandler;

    public static DescWeexController getInstance() {
        return INSTANCE;
    }

    public void setWhitePageHandler(WhitePageHandler handler) {
        whitePageHandler = handler;
    }

    public Context getContext() {
        return a_2.a().context();
    }

    /**
     * Passes an analysis result to the handler, when one is set.
     */
    public void onAnalysisResult(AnalysisResult result) {
        WhitePageHandler handler = whitePageHandler;
        if (handler != null && result != null) {
            handler.handle(result);
        }
    }
}
