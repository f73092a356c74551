package app.support;

import android.content.Context;

/** The holder MainHolderFactory2 builds for a division (type 30020, T_DIVISION), whose tree holder DividerSectionHolder takes the Ultron divider model, not this one: the template's title over its subtitle. */
public class TypeHolder30020 extends ModuleTextHolder {

    public TypeHolder30020(Context context) {
        super(context);
    }
}
