package app.support;

import android.content.Context;

/** The holder MainHolderFactory2 builds for the Juhuasuan price (type 40002, T_JHS_PRICE): the template's title over its subtitle. */
public class TypeHolder40002 extends ModuleTextHolder {

    public TypeHolder40002(Context context) {
        super(context);
    }
}
