package app.support;

import com.taobao.android.detail.datasdk.event.params.BuyParams;

/**
 * Asks the detail page to join the item's Juhuasuan group.
 */
public class JoinJhsEvent extends EventParamsHolder {
    public JoinJhsEvent(BuyParams params) {
        super(params);
    }

    @Override
    public Object getParam() {
        return params;
    }
}
