package app.support;

import android.content.Context;

/** The holder MainHolderFactory2 builds for an entrance (type 46001, T_ENTRANCE), whose tree holder EntranceHolder takes the Ultron entrance model, not this one: the template's title over its subtitle. */
public class TypeHolder46001 extends ModuleTextHolder {

    public TypeHolder46001(Context context) {
        super(context);
    }
}
