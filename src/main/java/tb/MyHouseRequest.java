package tb;

import android.support.annotation.NonNull;

import com.taobao.homeai.liquid_ext.network.api.MtopRequestExecutor;
import com.taobao.homeai.liquid_ext.network.api.ResponseConverter;
import com.taobao.homeai.liquid_ext.network.api.ResultListener;
import com.taobao.tphome.tphome_myhouse.data.request.TPHMyHouseDiyRequest;

/**
 * Asks the server for the user's house (myhome.diy); the listener gets the response data as text.
 */
public class MyHouseRequest extends MtopRequestExecutor<TPHMyHouseDiyRequest> {

    public MyHouseRequest(@NonNull ResultListener listener) {
        super(listener, "MY_HOUSE_DIY");
    }

    public void send() {
        executeWithCache(new TPHMyHouseDiyRequest(), false);
    }

    @Override
    public ResponseConverter getParser() {
        return null;
    }
}
