package app.support;

import android.content.Context;

import com.taobao.android.trade.event.EventCenter;

/**
 * Handles the "addToCart" event: asks the detail page to add the item to the cart.
 */
public class AddToCartUltronSubscriber extends com.alibaba.android.ultron.event.n {

    @Override
    protected void a(com.alibaba.android.ultron.event.base.d event) {
        Context context = (Context) ObjectUnwrapper.unwrap(event.a());
        EventCenter.post(context, new ComponentParamHolder());
    }
}
