package app.support;

import android.content.Context;

/** The holder MainHolderFactory2 builds for the new SKU row (type 30047, T_XSKU): the SKU selection row. */
public class TypeHolder30047 extends SkuSelectionHolder {

    public TypeHolder30047(Context context) {
        super(context);
    }
}
