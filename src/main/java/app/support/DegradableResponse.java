/*
 * Implements ZCacheResponse over the degradable network library. The constructor builds a GET
 * request from the ProxyRequest and obtains one Connection, which the status, header and stream
 * accessors all share. Remote call failures become recorded errors (code -3 for status, -4 for the
 * stream) or null results instead of being thrown. The nested adapter turns the connection's
 * parcelable stream into a plain InputStream, so the base class's openContentStream can wrap it in
 * GZIP decoding when needed.
 */
package app.support;

import android.os.RemoteException;

import anetwork.channel.Request;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.degrade.DegradableNetwork;

import com.taobao.zcache.ZCacheEngine;
import com.taobao.zcache.core.ProxyRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

class DegradableResponse extends ZCacheResponse {

  private final Connection connection;

  public DegradableResponse(ProxyRequest proxyRequest) {
    anetwork.channel.c requestProcessor = new DegradableNetwork(ZCacheEngine.getContext());
    Request request = new anetwork.channel.entity.e(proxyRequest.url);
    request.setBizId("ZCache");
    // The timeout is given in seconds and converted to milliseconds, so 5 becomes 5000. Zero or a
    // negative value leaves the library default.
    if (proxyRequest.timeout > 0) {
      request.setConnectTimeout(proxyRequest.timeout * 1000);
    }
    request.setFollowRedirects(true);
    request.setMethod("GET");
    if (proxyRequest.header != null) {
      for (Map.Entry<String, String> entry : proxyRequest.header.entrySet()) {
        request.addHeader(entry.getKey(), entry.getValue());
      }
    }
    // Attaching the trace id is best effort: any failure is swallowed, and the request goes ahead
    // without it.
    if (proxyRequest.traceId != null) {
      try {
        request.setExtProperty("f-pTraceId", proxyRequest.traceId);
      } catch (Exception ignored) {}
    }
    // Obtained once here; every accessor below reads this same connection.
    this.connection = requestProcessor.getConnection(request, null);
  }

  @Override
  public int getStatusCode() {
    try {
      return this.connection.getStatusCode();
    } catch (RemoteException e) {
      // Records the failure as error -3 and reports 0, which is not a valid HTTP status, so
      // callers can tell it apart from a real code.
      setError(-3, e);
      return 0;
    }
  }

  @Override
  public String getHeader(String name) {
    Map<String, List<String>> headers;
    try {
      headers = this.connection.getConnHeadFields();
      if (headers == null) {
        return null;
      }
    } catch (RemoteException e) {
      return null;
    }
    // Only the first value of a repeated header is returned. A missing name or an empty list gives
    // null, and so does a remote failure above.
    List<String> values = headers.get(name);
    return values == null || values.size() == 0 ? null : values.get(0);
  }

  @Override
  protected InputStream openRawStream() {
    try {
      return new ParcelableStreamAdapter(this.connection.getInputStream());
    } catch (RemoteException e) {
      setError(-4, e);
      return null;
    }
  }

  /**
   * Adapts ParcelableInputStream to InputStream, rethrowing each RemoteException as an IOException
   * that keeps the original as its cause.
   */
  static class ParcelableStreamAdapter extends InputStream {

    private final ParcelableInputStream stream;

    public ParcelableStreamAdapter(ParcelableInputStream stream) {
      this.stream = stream;
    }

    @Override
    public int read() throws IOException {
      try {
        return this.stream.readByte();
      } catch (RemoteException e) {
        throw new IOException(e.getMessage(), e);
      }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
      try {
        return this.stream.read(buffer);
      } catch (RemoteException e) {
        throw new IOException(e.getMessage(), e);
      }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
      try {
        return this.stream.readBytes(buffer, byteOffset, byteCount);
      } catch (RemoteException e) {
        throw new IOException(e.getMessage(), e);
      }
    }

    @Override
    public long skip(long byteCount) throws IOException {
      try {
        // The requested count is narrowed to int before the remote skip.
        return this.stream.skip((int) byteCount);
      } catch (RemoteException e) {
        throw new IOException(e.getMessage(), e);
      }
    }

    @Override
    public int available() throws IOException {
      try {
        return this.stream.available();
      } catch (RemoteException e) {
        throw new IOException(e.getMessage(), e);
      }
    }

    @Override
    public void close() throws IOException {
      try {
        this.stream.close();
      } catch (RemoteException e) {
        throw new IOException(e.getMessage(), e);
      }
    }
  }
}
