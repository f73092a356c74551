package app.support;

import java.util.Map;

/** A page resource request as the trace listeners follow it, from its start to its answer and load. */
public class ResourceRecord {

    public String url;
    public String page;
    public String mimeType;
    public Map<String, String> headers;
    public int statusCode;
    public long size;
    public long startTime;
    public long endTime;
    public boolean responseReceived;
    public boolean loadFinished;
}
