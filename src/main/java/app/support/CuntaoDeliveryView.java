package app.support;

import android.content.Context;

/**
 * Village delivery row: the second-leg delivery of a village order as a name and value row.
 */
public class CuntaoDeliveryView extends ItemRowView {

    public CuntaoDeliveryView(Context context) {
        super(context);
    }
}
