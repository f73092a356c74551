/*
 * Network executor that loads decoration info. Each execute call sends a new
 * GetDecorationInfoRequest with the network-only strategy, using the listener and key prefix given
 * at construction.
 */
package app.support;

import android.support.annotation.NonNull;

import com.taobao.android.cmykit.liquid.network.MtopRequestExecutor;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.ResponseParser;
import com.taobao.android.cmykit.liquid.network.ResultListener;
import com.taobao.tphome.common.userinfo.network.requests.GetDecorationInfoRequest;

@SuppressWarnings("unused")
public class DecorationInfoFetcher extends MtopRequestExecutor {

    /**
     * Both arguments go straight to the base executor, which is annotated to require them
     * non-null.
     */
    public DecorationInfoFetcher(@NonNull ResultListener listener, @NonNull String keyPrefix) {
        super(listener, keyPrefix);
    }

    @Override
    public ResponseParser getResultProcessor() {
        return null;
    }

    public void execute() {
        // A new request object is built on every call, so repeated calls send separate requests.
        sendRequestWithStrategy(new GetDecorationInfoRequest(), NetStrategy.NET_ONLY);
    }
}
