package app.support;

/**
 * The vessel page a load error or downgrade is about: its URL, with an error code and message.
 */
public class VesselInstance {

    public String url;
    public String errorCode;
    public String errorMsg;

    public VesselInstance(String url, String errorCode, String errorMsg) {
        this.url = url;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
