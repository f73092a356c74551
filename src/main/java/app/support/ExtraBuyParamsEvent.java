/*
 * Event with id 20605 that parses a JSON state object into a map of extra buy parameters and a
 * buy-now button label, both held in private fields. getParam returns null.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.trade.event.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc ExtraBuyParamsEvent  额外购买参数
 */
public class ExtraBuyParamsEvent implements Event {

    private String skuBuyNowButtonText = null;
    private Map<String, String> extraBuyParams = null;

    public ExtraBuyParamsEvent() {

    }

    public ExtraBuyParamsEvent(JSONObject extraStateParams) {
        // Any exception is swallowed. A null argument throws inside parseExtraBuyParams, so both
        // fields stay null, and a failure there also skips the label parse.
        try {
            parseExtraBuyParams(extraStateParams);
            parseSkuBuyNowText(extraStateParams);
        } catch (Exception e) {

        }
    }

    private void parseExtraBuyParams(JSONObject stateParams) {
        JSONObject buyParams = stateParams.getJSONObject("extraBuyParams");
        // Without an extraBuyParams object the map stays null rather than empty.
        if (buyParams == null) {
            return;
        }
        this.extraBuyParams = new HashMap();
        for (Map.Entry<String, Object> entry : buyParams.entrySet()) {

            // Entries with a null value are skipped; other values, numbers and nested objects
            // included, are stored as their toString text.
            if (entry == null || entry.getValue() == null) {
                continue;
            }
            String value = entry.getValue().toString();
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            extraBuyParams.put(entry.getKey(), value);
        }
    }

    private void parseSkuBuyNowText(JSONObject extraStateParams) {
        if (extraStateParams == null) {
            return;
        }

        // A missing or empty key yields an empty string, so once this runs the label is never
        // null.
        String buyNowText = extraStateParams.getString("SKUBuyNowButtonText");
        if (TextUtils.isEmpty(buyNowText)) {
            buyNowText = "";
        }
        skuBuyNowButtonText = buyNowText;
    }


    @Override
    public int getEventId() {
        return 20605;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
