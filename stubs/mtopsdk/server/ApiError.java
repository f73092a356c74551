// Stand-in for the app's server: a business error answer, with its code and message.
package mtopsdk.server;

public class ApiError extends Exception {
    public final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }
}
