/*
 * Builds network trace events for page resource loads from three callbacks. shouldInterceptRequest
 * opens a ResourceRecord keyed by page URI, "|" and URL, and onResourceResponse and
 * onResourceFinishLoad fill it in. sendTrace emits the record once it is complete and drops it
 * from pendingRequests. Response and finish may arrive in either order: the record is sent when
 * the second one arrives, or right away on a response whose status is above 400.
 */
package app.support;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourceFinishLoadPoint;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourceReceivedResponsePoint;
import com.alibaba.ariver.tracedebug.core.TraceEventSink;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络请求监听器，监听页面资源请求
 */
public class NetworkTraceListener implements
        ResourceFinishLoadPoint,
        ResourceInterceptRequestPoint,
        ResourceReceivedResponsePoint {

    private static final String TAG = "AriverTraceDebug:" + NetworkTraceListener.class.getSimpleName();

    private App app;
    private TraceEventSink tracer;
    /**
     * Records waiting for their response and finish callbacks. A second request with the same key
     * before completion replaces the earlier record.
     */
    private Map<String, ResourceRecord> pendingRequests;
    private TraceDebugExtension traceExtension;

    public NetworkTraceListener(App app, TraceEventSink tracer) {
        this.app = app;
        this.tracer = tracer;
        this.pendingRequests = new ConcurrentHashMap<>();
        // Resolved once here and reused by sendTrace to filter URLs.
        this.traceExtension = ExtensionPoint.as(TraceDebugExtension.class).node(app).create();
    }

    @Override
    public void onInitialized() {
        // Cleared here on initialization. Entries are also removed once their trace is sent.
        pendingRequests.clear();
    }


    @Override
    public void shouldInterceptRequest(final Page page, String url, String method,
                                      final Map<String, String> headers,
                                      long timeStamp) {
        // Calls with a null page create no record, so later callbacks for that load find nothing.
        if (tracer != null && pendingRequests != null && page != null) {
            RVLogger.d(TAG, "shouldInterceptRequest: page: " + page + ", url: " + url + ", method: " + method
                    + ", headers: " + headers + ", timeStamp: "+ timeStamp+ ", ");
            ResourceRecord record = new ResourceRecord();
            record.url = url;
            record.startTime = timeStamp;
            record.page = page.getPageURI();

            // Example: page URI "P" and URL "U" give the key "P|U". The later callbacks rebuild
            // the same key from their own page and URL.
            String requestId = record.page +"|"+record.url;
            pendingRequests.put(requestId, record);
        }
    }

    @Override
    public void onResourceResponse(final Page page, final String url, final int statusCode, final Map<String, String> headers,
                                   long timeStamp) {
        if (tracer != null && pendingRequests != null && page != null) {
            RVLogger.d(TAG, "onResourceResponse: page: " + page + ", url: " + url + ", statusCode: " + statusCode
                    + ", headers: " + headers + ", timeStamp: "+ timeStamp);
            String requestId = page.getPageURI()+"|"+url;
            ResourceRecord record = pendingRequests.get(requestId);
            if (record != null) {
                // The type is read from the exact header key "mimetype"; it is null when that
                // header or the whole map is absent.
                record.statusCode = statusCode;
                record.headers = headers;
                // 从响应头读取 mimetype
                record.mimeType = (headers != null) ? headers.get("mimetype") : null;
                record.responseReceived = true;

                // Above 400 the load counts as finished now, with size 0 and the response time as
                // its end. A status of exactly 400 takes the normal path. A later finish callback
                // finds no record and is dropped.
                if (record.statusCode>400){
                    // 已经结束
                    record.endTime = timeStamp;
                    // 没有size
                    record.size = 0;
                    sendTrace(record);
                }else{
                    // Sends only if the finish callback already arrived; otherwise
                    // onResourceFinishLoad sends it.
                    if (record.responseReceived && record.loadFinished) {
                        sendTrace(record);
                    }
                }
            }

        }
    }

    @Override
    public void onResourceFinishLoad(Page page, String url, long size,long timeStamp) {
        if (tracer != null && pendingRequests != null && page != null) {
            RVLogger.d(TAG, "onResourceFinishLoad: page: " + page + ", url: " + url + ", size: " + size
                    + ", timeStamp: "+ timeStamp);
            String requestId = page.getPageURI()+"|"+url;
            ResourceRecord record = pendingRequests.get(requestId);
            if (record != null) {
                record.size = size;
                record.endTime = timeStamp;
                record.loadFinished = true;
                // Sends only if the response already arrived; otherwise the record waits for
                // onResourceResponse.
                if (record.responseReceived && record.loadFinished) {
                    sendTrace(record);
                }
            }
        }
    }


    @Override
    public void onFinalized() {
    }

        private void sendTrace(ResourceRecord record) {
        // Removed before the ignore check, so ignored URLs also leave the map.
        pendingRequests.remove(record.page + "|" + record.url);
        if (traceExtension != null && traceExtension.shouldIgnoreUrl(record.url)) {
            return;
        }
        JSONObject args = new JSONObject();
        args.put("httpCode", record.statusCode);
        args.put("page", record.page);
        args.put("url", record.url);
        args.put("type", record.mimeType);
        args.put("size", record.size);
        args.put("header", record.headers);

        // Spans from the request start to the end time set by whichever callback completed the
        // record.
        TraceEvent event = TraceEvent.create(
                "",
                "N",
                "NET",
                record.startTime,
                record.endTime,
                args.toJSONString()
        );
        RVLogger.d(TAG, "sendTrace: " + args.toJSONString());
        if (tracer != null) {
            tracer.a(event);
        }
    }
}
