package app.support;

import android.content.Context;

/** The holder MainHolderFactory2 builds for the shop header (type 30017, T_SHOP_HEADER): the shop's name over its line: the template's title over its subtitle. */
public class TypeHolder30017 extends ModuleTextHolder {

    public TypeHolder30017(Context context) {
        super(context);
    }
}
