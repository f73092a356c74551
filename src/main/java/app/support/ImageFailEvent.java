package app.support;

/**
 * An image request that failed, with its result code (e.g. an HTTP status or -1) and reason.
 */
public class ImageFailEvent extends ImageEvent {

    private final int resultCode;
    private final String reason;

    public ImageFailEvent(String url, int resultCode, String reason) {
        super(url, false);
        this.resultCode = resultCode;
        this.reason = reason;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }
}
