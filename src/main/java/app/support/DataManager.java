package app.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.core.PurchasePresenter;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The order page's data: builds the order (mtop.trade.order.build) from the page's order
 * parameters and keeps the answer; creates it (mtop.trade.order.create) with the built order's
 * token. Both need a session.
 */
public class DataManager {

    protected final PurchasePresenter presenter;
    private JSONObject rawData;

    public DataManager(PurchasePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The last built order, or null before the first answer.
     */
    public JSONObject getRawData() {
        return rawData;
    }

    /** The order answer the page was handed. */
    public void setRawData(JSONObject rawData) {
        this.rawData = rawData;
    }

    /**
     * The parameters the order is built from; a page names its own.
     */
    protected Map<String, String> getOrderParams() {
        return new HashMap<>();
    }

    public void buildOrder(IRemoteBaseListener listener) {
        send("mtop.trade.order.build", getOrderParams(), true, listener);
    }

    public void createOrder(IRemoteBaseListener listener) {
        Map<String, String> params = getOrderParams();
        params.put("orderToken", rawData == null ? "" : rawData.getString("orderToken"));
        send("mtop.trade.order.create", params, false, listener);
    }

    private void send(String api, Map<String, String> params, final boolean keep, final IRemoteBaseListener listener) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion("4.0");
        request.setNeedSession(true);
        request.dataParams.putAll(params);
        RemoteBusiness.build(request, AppPackageInfo.getTtid()).reqMethod(MethodEnum.POST).registeListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int type, MtopResponse response, BaseOutDo out, Object context) {
                if (keep) {
                    rawData = JSON.parseObject(response.getDataJsonObject().toString());
                }
                listener.onSuccess(type, response, out, context);
            }

            @Override
            public void onError(int type, MtopResponse response, Object context) {
                listener.onError(type, response, context);
            }

            @Override
            public void onSystemError(int type, MtopResponse response, Object context) {
                listener.onSystemError(type, response, context);
            }
        }).startRequest();
    }
}
