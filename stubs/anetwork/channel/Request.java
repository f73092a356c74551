// Stand-in for the network SDK's request settings.
package anetwork.channel;

import anet.channel.request.ByteArrayEntry;

public interface Request {

    void setMethod(String method);

    void setCharset(String charset);

    void addHeader(String name, String value);

    default void setHeader(Header header) {
        addHeader(header.getName(), header.getValue());
    }

    void setFollowRedirects(boolean follow);

    void setRetryTime(int retryTime);

    void setBodyEntry(ByteArrayEntry body);

    void setBizId(String bizId);

    /** In milliseconds; zero keeps the client's default. */
    void setConnectTimeout(int timeoutMillis);

    void setExtProperty(String key, String value);
}
