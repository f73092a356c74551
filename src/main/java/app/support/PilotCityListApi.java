/*
 * Issues a pilot-city list request with no parameters through the Mtop executor, tagged
 * getPilotCityList. The outcome goes to the ResultListener passed to the constructor.
 */
package app.support;

import android.support.annotation.NonNull;

import com.taobao.homeai.liquid_ext.network.api.MtopRequestExecutor;
import com.taobao.homeai.liquid_ext.network.api.ResponseConverter;
import com.taobao.homeai.liquid_ext.network.api.ResultListener;
import com.taobao.tphome.greet.model.request.GetPilotCityListRequest;

/**
 * Explanation:获取试点城市列表
 */
public class PilotCityListApi extends MtopRequestExecutor<GetPilotCityListRequest> {

    public PilotCityListApi(@NonNull ResultListener resultListener) {
        super(resultListener, "getPilotCityList");
    }

    public void requestPilotCityList() {
        // The request has no fields set, so repeated calls send identical requests to
        // executeWithCache.
        GetPilotCityListRequest getPilotCityListRequest = new GetPilotCityListRequest();
        this.executeWithCache(getPilotCityListRequest, false);
    }

    @Override
    public ResponseConverter getParser() {
        return null;
    }

}
