package app.support;

import android.content.Context;

/** The holder MainHolderFactory2 builds for the shop info row (type 30018, T_SHOP_INFO): the template's title over its subtitle. */
public class TypeHolder30018 extends ModuleTextHolder {

    public TypeHolder30018(Context context) {
        super(context);
    }
}
