/*
 * Wraps SKU trade parameters and returns that same object from getParam, so the field and the
 * param are one reference.
 */
package app.support;

import com.taobao.android.detail.datasdk.event.params.SkuTradeParams;

public class ParamsHolder extends BaseDetailModel {
    public SkuTradeParams params;
    public ParamsHolder(SkuTradeParams params){
        this.params = params;
    }

    @Override
    public Object getParam() {
        return params;
    }
}
