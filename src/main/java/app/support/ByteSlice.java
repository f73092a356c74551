package app.support;

/**
 * A part of a byte array: length bytes from offset (written from SchemeHandler's callers).
 */
public class ByteSlice {
    public final byte[] data;
    public final int offset;
    public final int length;

    public ByteSlice(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }
}
