package app.support;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/** The Juhuasuan price module ("price_jhs"): the price after "聚划算" unless the module names its own label. */
public class PriceJhsHolder extends PriceHolder {

    public PriceJhsHolder(Context hostContext) {
        super(hostContext);
    }

    @Override
    protected String label(JSONObject fields) {
        String label = super.label(fields);
        return TextUtils.isEmpty(label) ? "聚划算" : label;
    }
}
