/*
 * Implements ZCacheResponse with the platform HttpURLConnection. The constructor opens a GET
 * connection from the ProxyRequest and configures it. The accessors read status, headers and body
 * from that connection, and release disconnects it.
 */
package app.support;

import com.taobao.zcache.core.ProxyRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

class HttpUrlResponse extends ZCacheResponse {

  private HttpURLConnection connection;

  public HttpUrlResponse(ProxyRequest proxyRequest) {
    try {
      this.connection = (HttpURLConnection) new URL(proxyRequest.url).openConnection();
    } catch (Exception e) {
      // An unparseable URL or a failure to open is recorded as error -2, and construction stops
      // before any configuration.
      this.setError(-2, e);
      return;
    }

    // Converts seconds to milliseconds, so 3 becomes 3000.
    if (proxyRequest.timeout > 0) {
      this.connection.setConnectTimeout(proxyRequest.timeout * 1000);
    }
    this.connection.setInstanceFollowRedirects(true);
    try {
      // GET is the connection's default method, so ignoring a ProtocolException here still leaves
      // the request as GET.
      this.connection.setRequestMethod("GET");
    } catch (ProtocolException ignore) {}
    if (proxyRequest.header != null) {
      for (Map.Entry<String, String> entry : proxyRequest.header.entrySet()) {
        this.connection.setRequestProperty(entry.getKey(), entry.getValue());
      }
    }
  }

  @Override
  public int getStatusCode() {
    try {
      return this.connection.getResponseCode();
    } catch (IOException e) {
      setError(-3, e);
      return 0;
    }
  }

  @Override
  public String getHeader(String name) {
    return this.connection.getHeaderField(name);
  }

  @Override
  protected InputStream openRawStream() {
    try {
      return this.connection.getInputStream();
    } catch (IOException e) {
      setError(-4, e);
      return null;
    }
  }

  @Override
  public void release() {
    // Disconnect from server.
    this.connection.disconnect();
  }
}
