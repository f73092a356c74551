package app.support;

import android.content.Context;

/**
 * Oversea fee row: what an overseas order's fees are, as a name and value row.
 */
public class OverseaFeeDescView extends ItemRowView {

    public OverseaFeeDescView(Context context) {
        super(context);
    }
}
