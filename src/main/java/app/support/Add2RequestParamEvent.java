/*
 * Keeps one JSON object of request parameters per container id and stores it in shared preferences
 * so it lasts across restarts. The singleton built in SingletonHolder loads the saved JSON in its
 * constructor. onEvent replaces the entry for the container that fired an "add2RequestParam" event
 * and saves the whole map again. getRequestParam reads one entry back.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.tmall.wireless.tangram3.structure.BaseCell;

/**
 * 添加请求参数，按容器保存
 */
public class Add2RequestParamEvent implements ClickListenerHolder.CellEventListener {
    /**
     * When this static hook is set, every method here forwards its arguments through ipc$dispatch
     * and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    public static Add2RequestParamEvent getInstance() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (Add2RequestParamEvent) ipChange.ipc$dispatch("a.()Ltb/ewm;", new Object[0]) : SingletonHolder.instance;
    }

    /**
     * Keyed by container id, and each value is the object parsed from an event's params[1].
     * loadRequestParams replaces it whole when saved text parses.
     */
    private JSONObject requestParams = new JSONObject();

    public Add2RequestParamEvent() {
        loadRequestParams();
    }

    @Override
    public void onEvent(@NonNull TangramContainer containerService, @NonNull View view, @NonNull Object[] params, @Nullable BaseCell cell) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ltb/dco;Landroid/view/View;[Ljava/lang/Object;Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, containerService, view, params, cell});
            return;
        }
        // Needs at least two params: params[0] is the event name and params[1] is JSON text. A
        // later event for the same container replaces the earlier object and does not merge with
        // it. For example, {"add2RequestParam", "{\"page\":2}"} on container "c1" stores
        // {"c1":{"page":2}}.
        if (params.length > 1 && "add2RequestParam".equals(String.valueOf(params[0]))) {
            try {
                requestParams.put(containerService.getContainerId(), JSON.parseObject(String.valueOf(params[1])));
                saveRequestParams();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadRequestParams() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
        } else {
            String ss = SharedPreferencesUtils.getString("DXAdd2RequestParamEvent", "requestParams", null);
            // With no saved text, the empty object from the field initializer stays in use.
            if (TextUtils.isEmpty(ss)) {
                return;
            }
            try {
                requestParams = JSON.parseObject(ss);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void saveRequestParams() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c.()V", new Object[]{this});
            return;
        }
        // The whole map is written under the same preference name and key that loadRequestParams
        // reads.
        SharedPreferencesUtils.putString("DXAdd2RequestParamEvent", "requestParams", requestParams.toString());
    }

    public JSONObject getRequestParam(String sceneId) {
        IpChange ipChange = $ipChange;
        // The lookup key is a container id as written by onEvent. An id that was never stored
        // gives no object.
        return ipChange instanceof IpChange ? (JSONObject) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, sceneId}) : requestParams.getJSONObject(sceneId);
    }

    public static class SingletonHolder {
        public static transient volatile IpChange $ipChange;
        public static Add2RequestParamEvent instance = new Add2RequestParamEvent();
    }
}
