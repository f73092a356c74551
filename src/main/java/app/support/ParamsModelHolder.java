/*
 * Hands buy parameters to the superclass and returns the inherited params field from getParam. The
 * no-argument constructor leaves params as the superclass sets it.
 */
package app.support;

import com.taobao.android.detail.datasdk.event.params.BuyParams;

public class ParamsModelHolder extends EventParamsHolder {
    public ParamsModelHolder() {
    }

    public ParamsModelHolder(BuyParams params) {
        super(params);
    }

    @Override
    public Object getParam() {
        return params;
    }
}
