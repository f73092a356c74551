/*
 * Sends a request asynchronously through the network proxy found via RVProxy and reports the
 * outcome to a NetworkCallback. execute passes the stored request parameters with this object as
 * the listener. Both listener methods convert the response with the base class's toResult and pass
 * success data, or the error code, message and data, to the callback.
 */
package app.support;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;

import java.io.Serializable;

public abstract class AsyncNetworkTask<T extends Serializable, D> extends BaseNetworkTask<T, D>
        implements INetworkProxy.a_2 {
    private RequestParams requestParams;

    /**
     * Stays null when the constructor receives no callback, and then every response is dropped.
     */
    protected NetworkCallback<T, D> callback;

    public AsyncNetworkTask(RequestParams requestParams, NetworkCallback<T, D> callback) {
        this.requestParams = requestParams;
        if (null != callback) {
            this.callback = callback;
        }
    }


    public void execute() {
        INetworkProxy networkProxy = RVProxy.get(INetworkProxy.class);
        networkProxy.executeAsync(requestParams, this);
    }

    @Override
    public void a(com.alibaba.triver.kit.api.model.c networkResponse) {
        if (callback == null) {
            return;
        }
        NetworkResult result = toResult(networkResponse);
        if (result.isSuccess) {
            // The casts to T and D are unchecked, so a type mismatch only shows up where the
            // callback uses the value.
            callback.onSuccess((T) result.data);
        } else {
            callback.onFailure(result.errorCode, result.errorMsg, (D) result.errorData);
        }
    }

    @Override
    public void b(com.alibaba.triver.kit.api.model.c networkResponse) {
        if (callback != null) {
            NetworkResult result = toResult(networkResponse);
            callback.onFailure(result.errorCode, result.errorMsg, (D) result.errorData);
        }
    }

}
