// Stand-in for the white-page monitor's analysis engine: passes the results it is given to the white-page handler.
package com.taobao.monitor.terminator.impl;

import com.taobao.monitor.terminator.common.DescWeexController;

public class TerminatorImpl {

    public void report(AnalysisResult result) {
        DescWeexController.getInstance().onAnalysisResult(result);
    }
}
