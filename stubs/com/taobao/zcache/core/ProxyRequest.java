// Stand-in for the ZCache native core: a download the core asks the app to make.
package com.taobao.zcache.core;

import java.util.Map;

public class ProxyRequest {

    public String url;
    /** Seconds; 0 keeps the default. */
    public int timeout;
    public Map<String, String> header;
    public String traceId;
}
