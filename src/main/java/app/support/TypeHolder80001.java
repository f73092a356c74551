package app.support;

import android.content.Context;

/** The holder MainHolderFactory2 builds for the pack-trade module (type 80001, T_CT_PACK_TRADE): the template's title over its subtitle. */
public class TypeHolder80001 extends ModuleTextHolder {

    public TypeHolder80001(Context context) {
        super(context);
    }
}
