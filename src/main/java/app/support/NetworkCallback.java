/*
 * Callback that receives either a typed success result or a failure's code, message and error
 * payload.
 */
package app.support;

public interface NetworkCallback<T, ERROR> {
    void onSuccess(T result);
    void onFailure(String code, String msg, ERROR data);
}
