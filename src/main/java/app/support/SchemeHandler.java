package app.support;

import java.io.IOException;

/**
 * Serves the bytes of the URLs of one scheme to the image loader (written from its one
 * implementation, ThumbnailSchemeHandler).
 */
public interface SchemeHandler {
    boolean isSupported(String url);

    ByteSlice handleScheme(String url) throws IOException;
}
