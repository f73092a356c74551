package app.support;

import android.content.Context;

/**
 * Pre-sale address row: the address note of a pre-sale order, shown as a name and value row.
 */
public class PreSellAddressView extends ItemRowView {

    public PreSellAddressView(Context context) {
        super(context);
    }
}
