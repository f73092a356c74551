package app.support;

import android.text.TextUtils;

import com.taobao.zcache.Error;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Defines a common interface for different HTTP libraries to get
 * HTTP status code and response content stream, the upper layer of zCache code
 * doesn't need to know the underlying HTTP library used by the application.
 */
abstract class ZCacheResponse {

  /**
   * Holds the last recorded error, and a later one overwrites it. Null means no error was set.
   */
  public Error error;

  /**
   * Get the HTTP status code in the response.
   * @return An HTTP status code defined in RFC 2616.
   */
  public abstract int getStatusCode();

  /**
   * Get the value of an HTTP header in the response.
   * @param name The header key.
   * @return The value of the HTTP header.
   */
  public abstract String getHeader(String name);

  /**
   * Get content stream of the response, decompressed by GZIP if necessary.
   * @return An input stream reads the response content.
   */
  public InputStream openContentStream() {
    final InputStream rawStream = this.openRawStream();
    if (rawStream == null) {
      return null;
    }
    // Only an exact "gzip" value is unpacked. Any other value, or a missing header, returns the
    // raw bytes.
    if (TextUtils.equals("gzip", this.getHeader("Content-Encoding"))) {
      try {
        // The GZIP constructor reads the header, so a bad or empty body fails here with -5.
        return new GZIPInputStream(rawStream);
      } catch (IOException e) {
        this.setError(-5, e);
        return null;
      }
    } else {
      return rawStream;
    }
  }

  /**
   * Release all the resources hold, e.g. HTTP response socket.
   */
  public void release() {}

  /**
   * Open content stream of the response.
   * @return An input stream reads the response content.
   */
  protected abstract InputStream openRawStream();

  /**
   * Set {@link #error} field according to certain kinds of exception.
   * @param e The received exception.
   */
  public void setError(int code, Exception e) {
    // A null exception leaves any earlier error in place.
    if (e != null) {
      this.error = new Error(code, e.toString());
    }
  }
}
