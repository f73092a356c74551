/*
 * Network executor that saves decoration info. submit puts the caller's string into an
 * UpdateDecorationInfoRequest and sends it with the network-only strategy, and the result goes to
 * the listener set at construction.
 */
package app.support;

import android.support.annotation.NonNull;

import com.taobao.android.cmykit.liquid.network.MtopRequestExecutor;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.ResponseParser;
import com.taobao.android.cmykit.liquid.network.ResultListener;
import com.taobao.tphome.common.userinfo.network.requests.UpdateDecorationInfoRequest;

@SuppressWarnings("unused")
public class DecorationInfoUpdater extends MtopRequestExecutor {

    /**
     * Both arguments go straight to the base executor, which is annotated to require them
     * non-null.
     */
    public DecorationInfoUpdater(@NonNull ResultListener listener, @NonNull String keyPrefix) {
        super(listener, keyPrefix);
    }

    @Override
    public ResponseParser getResultProcessor() {
        return null;
    }

    /**
     * The string is placed in the request as given, with no parsing or checks, so a null value is
     * sent as null.
     */
    public void submit(String decorationInfo) {
        UpdateDecorationInfoRequest request = new UpdateDecorationInfoRequest();
        request.decorationInfo = decorationInfo;
        sendRequestWithStrategy(request , NetStrategy.NET_ONLY);
    }
}
