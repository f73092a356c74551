package app.support;

import android.content.Context;

/** The holder MainHolderFactory2 builds for a Weex module (type 35034, T_WEEX) drawn as its title, the Weex page not being reached: the template's title over its subtitle. */
public class TypeHolder35034 extends ModuleTextHolder {

    public TypeHolder35034(Context context) {
        super(context);
    }
}
