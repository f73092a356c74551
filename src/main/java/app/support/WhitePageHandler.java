/*
 * Callback that receives an analysis result, implemented by WhitePageErrorSender.
 */
package app.support;

import com.taobao.monitor.terminator.impl.AnalysisResult;

public interface WhitePageHandler {

    void handle(AnalysisResult event);

}
