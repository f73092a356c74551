package app.support;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters a caller set on the cart page for its next queries (a refresh broadcast's params).
 */
public class RequestParamsHelper {

    public static Map<String, String> getExtraParams(CartPresenter presenter) {
        Map<String, String> params = new HashMap<>();
        JSONObject extra = presenter.getExtraParams();
        if (extra != null) {
            for (String key : extra.keySet()) {
                params.put(key, extra.getString(key));
            }
        }
        return params;
    }
}
