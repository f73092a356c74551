/*
 * Emits network trace events for requests seen through the perception request and response hooks.
 * onResourceRequest stores a ResourceRecord keyed by URL alone and tags it with the page active at
 * that moment. onResourceResponse removes that record, adds status, end time, size and headers,
 * and sends it unless the extension ignores the URL.
 */
package app.support;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.ariver.tracedebug.core.TraceEventSink;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络请求监听
 */
public class PerceptionNetworkListener implements ResourcePerceptionRequestPoint, ResourcePerceptionResponsePoint {

    private App app;
    private TraceEventSink tracer;
    private Map<String, ResourceRecord> pendingRequests;

    public PerceptionNetworkListener(App app, TraceEventSink tracer) {
        this.app = app;
        this.tracer = tracer;
        this.pendingRequests = new ConcurrentHashMap<>();
    }

    @Override
    public void onInitialized() {
        pendingRequests.clear();
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onResourceRequest(String url, String method, Map<String, String> headers, long timeStamp) {
        ResourceRecord record = new ResourceRecord();
        record.url = url;
        record.mimeType = method;  // 这里使用 mimeType 字段存储 method
        record.startTime = timeStamp;

        // The page is the one active when the request starts, or "" when none is active.
        Page page = app.getActivePage();
        if (page != null) {
            record.page = page.getPageURI();
        } else {
            record.page = "";
        }

        // Keyed by URL only, so two outstanding requests for one URL share a slot and the later
        // replaces the earlier.
        pendingRequests.put(url, record);
    }

    @Override
    public void onResourceResponse(String url, int httpCode, String contentType, Map<String, String> responseHeaders, long timeStamp, long contentLength) {
        // A response with no stored request is logged and dropped. Because removal happens here, a
        // repeated response for the same URL is also dropped.
        ResourceRecord record = pendingRequests.remove(url);
        if (record == null) {
            RVLogger.d("AriverTraceDebug:", "request may not be fetch.");
            return;
        }

        record.url = url;
        record.statusCode = httpCode;
        record.endTime = timeStamp;
        record.size = contentLength;
        record.headers = responseHeaders;

        sendTrace(record);
    }

    private void sendTrace(ResourceRecord record) {
        // The extension is looked up again on every send.
        TraceDebugExtension traceExtension = ExtensionPoint.as(TraceDebugExtension.class).node(app).create();
        if (traceExtension != null && traceExtension.shouldIgnoreUrl(record.url)) {
            return;
        }

        JSONObject args = new JSONObject();
        args.put("httpCode", record.statusCode);
        args.put("page", record.page);
        args.put("url", record.url);
        // "type" therefore carries the HTTP method recorded at request time.
        args.put("type", record.mimeType);
        args.put("size", record.size);
        args.put("header", record.headers);

        TraceEvent event = TraceEvent.create(
                "",
                "N",
                "NET",
                record.startTime,
                record.endTime,
                args.toJSONString()
        );
        tracer.a(event);
    }
}
