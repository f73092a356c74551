package app.support;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.core.PurchasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * The order parameters of this app's order page: buyNow and buyParam
 * ("itemId_quantity_skuId", several joined by ",") from the page's link or extras, sent as an
 * order from this app.
 */
public class TPHDataManager extends DataManager {

    public TPHDataManager(PurchasePresenter presenter) {
        super(presenter);
    }

    @Override
    protected Map<String, String> getOrderParams() {
        Map<String, String> params = new HashMap<>();
        Intent intent = presenter.getActivity().getIntent();
        Uri data = intent.getData();
        for (String key : new String[]{"buyNow", "buyParam"}) {
            String value = data != null && data.isHierarchical() ? data.getQueryParameter(key) : null;
            params.put(key, TextUtils.isEmpty(value) ? intent.getStringExtra(key) : value);
        }
        if (params.get("buyNow") == null) {
            params.put("buyNow", "false");
        }
        JSONObject exParams = new JSONObject();
        exParams.put("cartFrom", "tphome");
        params.put("exParams", exParams.toJSONString());
        return params;
    }
}
