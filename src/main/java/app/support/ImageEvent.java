package app.support;

/**
 * What happened to one image request: the URL asked for and where the answer came from.
 */
public class ImageEvent {

    private final String url;
    private final boolean fromMemoryCache;

    public ImageEvent(String url, boolean fromMemoryCache) {
        this.url = url;
        this.fromMemoryCache = fromMemoryCache;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFromMemoryCache() {
        return fromMemoryCache;
    }

    /** The loader keeps no disk cache: an answer never comes from one. */
    public boolean isFromDiskCache() {
        return false;
    }
}
