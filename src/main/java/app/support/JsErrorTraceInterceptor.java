/*
 * Turns JavaScript errors from the engine or its worker into trace events. Both intercept hooks
 * share recordError, which packs the page and message into JSON and hands an event stamped with
 * the current time to the sink.
 */
package app.support;

import com.alibaba.ariver.engine.api.point.JsErrorInterceptPoint;
import com.alibaba.ariver.tracedebug.core.TraceEventSink;
import com.alibaba.fastjson.JSONObject;

public class JsErrorTraceInterceptor implements JsErrorInterceptPoint {

    private TraceEventSink tracer;

    public JsErrorTraceInterceptor(TraceEventSink tracer) {
        this.tracer = tracer;
    }

    /**
     * The lifecycle hooks hold no state, so they are empty.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onWorkerErrorIntercept(String page, String message) {
        recordError(page, message);
    }

    @Override
    public void onJsEngineErrorIntercept(String page, String message) {
        recordError(page, message);
    }

    @Override
    public void onFinalized() {

    }

    private void recordError(String page, String message) {
        JSONObject args = new JSONObject();
        args.put("message", message);
        args.put("page", page);

        TraceEvent event = TraceEvent.create(
                "",
                "J",
                "SCRIPT",
                System.currentTimeMillis(),
                args.toJSONString()
        );
        tracer.a(event);
    }
}
