package app.support;

import android.content.Context;

/** The uniform price module ("uniform_price"): one price for every SKU, drawn as the price module. */
public class UniformPriceHolder extends PriceHolder {

    public UniformPriceHolder(Context hostContext) {
        super(hostContext);
    }
}
