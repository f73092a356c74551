package app.support;

import com.alibaba.ariver.app.api.App;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Sends a mini-app's server request (an API with its data) and hands back the answer's data as JSON text, or the
 * error's code, message and data.
 */
public class MtopRequester {

    /** The API, its version, whether it needs the user signed in, and its data. */
    public static class Params {
        public String api;
        public String version = "1.0";
        public boolean needLogin;
        private final Map<String, String> data = new HashMap<>();

        public void addData(String key, String value) {
            data.put(key, value);
        }
    }

    public interface Callback {
        void onSuccess(String data);

        void onFailure(String errorCode, String errorMessage, String data);
    }

    /** Sends the request for the mini-app (and its plug-in, when the call comes from one). */
    public void request(App app, String pluginId, Params params, final Callback callback) {
        MtopRequest request = new MtopRequest();
        request.setApiName(params.api);
        request.setVersion(params.version);
        request.setNeedSession(params.needLogin);
        request.dataParams.putAll(params.data);
        RemoteBusiness.build(request).registeListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int type, MtopResponse response, BaseOutDo out, Object context) {
                callback.onSuccess(String.valueOf(response.getDataJsonObject()));
            }

            @Override
            public void onError(int type, MtopResponse response, Object context) {
                callback.onFailure(response.getRetCode(), response.getRetMsg(), String.valueOf(response.getDataJsonObject()));
            }

            @Override
            public void onSystemError(int type, MtopResponse response, Object context) {
                onError(type, response, context);
            }
        }).startRequest();
    }
}
