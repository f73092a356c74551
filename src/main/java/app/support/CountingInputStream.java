package app.support;

import java.io.IOException;
import java.io.InputStream;

/**
 * A proxy stream which counts number of bytes read.
 */
public class CountingInputStream extends InputStream {

  /**
   * Input stream we read bytes from.
   */
  private InputStream wrapped = null;

  /**
   * Number of bytes read from the wrapped stream.
   */
  private long bytesRead = 0;

  /**
   * Wrap an existing input stream, so it's possible to count number of bytes read.
   * @param wrapped The input stream to wrap.
   */
  public CountingInputStream(InputStream wrapped) {
    // Fails at construction so that reads never meet a null stream.
    if (wrapped == null) {
      throw new NullPointerException("input stream cannot be null");
    }
    this.wrapped = wrapped;
  }

  /**
   * Get number of bytes read.
   * @return Number of bytes read.
   */
  public long getBytesRead() {
    return this.bytesRead;
  }

  @Override
  public int read() throws IOException {
    int r = this.wrapped.read();
    // -1 marks end of stream and is not counted.
    if (r != -1) {
      this.bytesRead += 1;
    }
    return r;
  }

  @Override
  public int read(byte[] buffer, int offset, int count) throws IOException {
    // Only bytes actually returned are added, so a 0-byte read adds nothing. The inherited
    // single-array read also goes through here.
    int r = this.wrapped.read(buffer, offset, count);
    if (r == -1) {
      return r;
    }
    this.bytesRead += r;
    return r;
  }

  @Override
  public void close() throws IOException {
    this.wrapped.close();
  }
}
