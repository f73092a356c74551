package app.support;

/**
 * A mini-app request's result: its data on success, else its error code, message and data.
 */
public class NetworkResult {

    public boolean isSuccess;
    public Object data;
    public String errorCode;
    public String errorMsg;
    public Object errorData;
}
