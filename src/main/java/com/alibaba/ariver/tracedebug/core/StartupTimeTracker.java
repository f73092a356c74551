/*
 * Holds a trace-debug session's timestamps and turns native samples into JSON messages sent over a
 * websocket channel set from outside. The fps, CPU and memory reporters each build a sample
 * through reportSample and stamp it with the time elapsed since startupBaseTime. sendMessage then
 * wraps the sample with the enum name as its type. The fields are volatile so setters and
 * reporters may run on different threads. setStartupBaseTime should be called before any sample is
 * reported, or the time field counts from the epoch.
 */
package com.alibaba.ariver.tracedebug.core;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel;
import com.alibaba.fastjson.JSONObject;

/**
 * Keeps a trace-debug session's start times and sends its messages on the channel, once the channel is open, as
 * the tool's own messages come: {type, data}. Samples are sent with their time from the start.
 */
public class StartupTimeTracker {
    private static final String LOG_TAG = "AriverTraceDebug:StartupTimeTracker";
    private final App app;
    private volatile long appxStartTime;
    private volatile long startupBaseTime;
    private volatile TraceDebugWSChannel channel;

    public StartupTimeTracker(App app) {
        this.app = app;
    }

    public long getAppxStartTime() {
        return appxStartTime;
    }

    public void setAppxStartTime(long appxStartTime) {
        this.appxStartTime = appxStartTime;
    }

    public long getStartupBaseTime() {
        return startupBaseTime;
    }

    public void setStartupBaseTime(long startupBaseTime) {
        this.startupBaseTime = startupBaseTime;
    }

    public void setChannel(TraceDebugWSChannel channel) {
        this.channel = channel;
    }

    public void reportFps(String id, String value, String pageUri) {
        reportSample(TraceProtocolType.fps, id, value, pageUri);
    }

    public void reportCpuUsage(String id, String value, String pageUri) {
        reportSample(TraceProtocolType.cpuUsage, id, value, pageUri);
    }

    public void reportMemoryUsage(String id, String value, String pageUri) {
        reportSample(TraceProtocolType.memoryUsage, id, value, pageUri);
    }

    private void reportSample(TraceProtocolType type, String id, String value, String pageUri) {
        JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("value", value);
        data.put("page", pageUri);
        // Elapsed ms from the base: a base of 1000 and a current time of 1250 give 250.
        data.put("time", System.currentTimeMillis() - startupBaseTime);
        sendMessage(type, data);
    }

    /** Sends the message; false when the channel is not open. */
    public boolean sendMessage(TraceProtocolType type, Object data) {
        // The volatile field is read once, so a setChannel between the check and the send cannot
        // swap or null the channel used here.
        TraceDebugWSChannel current = channel;
        if (current == null || !current.isConnected()) {
            RVLogger.d(LOG_TAG, "no channel for " + type + " of " + (app == null ? null : app.getAppId()));
            return false;
        }
        JSONObject message = new JSONObject();
        message.put("type", type.name());
        message.put("data", data == null ? null : JSONObject.toJSON(data));
        return current.send(message.toJSONString());
    }
}
