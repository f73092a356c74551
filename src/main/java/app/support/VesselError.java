package app.support;

/**
 * Why a vessel page failed to load or was downgraded: an error code and a message.
 */
public class VesselError {

    public String code;
    public String message;

    public VesselError(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
