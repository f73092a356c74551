package app.support;

import java.util.Map;

/**
 * Told of an order request (build or adjust): its start, the answer's bytes, or the failure with its codes.
 */
public interface OrderRequestListener {

    void onStart();

    void onSuccess(byte[] responseData, boolean isExParams, boolean isRealTimeLoading, Map<String, Object> state);

    void onFailure(boolean isNetworkError, String errorCode, String errorMessage, String realErrorMessage, int httpErrorCode,
                   byte[] errorData, boolean isNot420, boolean isExParams, Map<String, Object> responseMap);
}
