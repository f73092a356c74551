/*
 * Sends a cold-start info request, tagged GET_COLD_START_INFO, through the Mtop executor for this
 * device and a requested image size. Results go to the ResultListener given to the constructor.
 */
package app.support;

import android.support.annotation.NonNull;

import com.taobao.homeai.AppContext2;
import com.taobao.homeai.liquid_ext.network.api.MtopRequestExecutor;
import com.taobao.homeai.liquid_ext.network.api.ResponseConverter;
import com.taobao.homeai.liquid_ext.network.api.ResultListener;
import com.taobao.tphome.greet.model.request.GetColdStartInfoRequest;
import com.ut.device.UTDevice;

public class ColdStartInfoApi extends MtopRequestExecutor<GetColdStartInfoRequest>{

    public ColdStartInfoApi(@NonNull ResultListener resultListener) {
        super(resultListener, "GET_COLD_START_INFO");
    }

    public void requestColdStartInfo(String imageSize) {
        // The device id comes from UTDevice for the application context. Each call builds a new
        // request object for the same device.
        GetColdStartInfoRequest request = new GetColdStartInfoRequest(UTDevice.getUtdid(AppContext2.getApplication()), imageSize);
        this.executeWithCache(request, false);
    }

    @Override
    public ResponseConverter getParser() {
        return null;
    }
}
