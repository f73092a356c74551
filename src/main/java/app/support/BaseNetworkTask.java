package app.support;

/**
 * A mini-app request's answer turned into a result: a success body through parseResponse, a
 * failure's code and message with its body through parseErrorResponse.
 */
public abstract class BaseNetworkTask<T, D> {

    protected abstract T parseResponse(byte[] responseBytes);

    protected abstract D parseErrorResponse(byte[] responseBytes);

    protected NetworkResult toResult(com.alibaba.triver.kit.api.model.c response) {
        NetworkResult result = new NetworkResult();
        byte[] body = response.data == null ? new byte[0] : response.data;
        result.isSuccess = response.success;
        if (response.success) {
            result.data = parseResponse(body);
        } else {
            result.errorCode = response.errorCode;
            result.errorMsg = response.errorMsg;
            result.errorData = body.length == 0 ? null : parseErrorResponse(body);
        }
        return result;
    }
}
