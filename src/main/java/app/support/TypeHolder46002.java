package app.support;

import android.content.Context;

/** The holder MainHolderFactory2 builds for a multistage module (type 46002, T_MULTISTAGE): the template's title over its subtitle. */
public class TypeHolder46002 extends ModuleTextHolder {

    public TypeHolder46002(Context context) {
        super(context);
    }
}
