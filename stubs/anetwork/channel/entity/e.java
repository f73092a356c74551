// Stand-in for the network SDK's request implementation (obfuscated name e) for one URL.
package anetwork.channel.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import anet.channel.request.ByteArrayEntry;
import anetwork.channel.Request;

public class e implements Request {
    public final String url;
    public String method = "GET";
    public String charset = "UTF-8";
    public final Map<String, String> headers = new LinkedHashMap<>();
    public boolean followRedirects = true;
    public int retryTime;
    public ByteArrayEntry body;
    public String bizId;
    public int connectTimeout;
    public final Map<String, String> extProperties = new LinkedHashMap<>();

    public e(String url) {
        this.url = url;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public void setCharset(String charset) {
        this.charset = charset;
    }

    @Override
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public void setFollowRedirects(boolean follow) {
        this.followRedirects = follow;
    }

    @Override
    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    @Override
    public void setBodyEntry(ByteArrayEntry body) {
        this.body = body;
    }

    @Override
    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        this.connectTimeout = timeoutMillis;
    }

    @Override
    public void setExtProperty(String key, String value) {
        extProperties.put(key, value);
    }
}
