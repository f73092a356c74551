package app.support;

import android.content.Context;

/** The holder MainHolderFactory2 builds for the image bar (type 30027, T_IMAGE_BAR), whose tree holder ImageBarHolder takes the Ultron image bar model, not this one: the template's title over its subtitle. */
public class TypeHolder30027 extends ModuleTextHolder {

    public TypeHolder30027(Context context) {
        super(context);
    }
}
