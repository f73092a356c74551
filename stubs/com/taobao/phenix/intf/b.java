// Stand-in for the Phenix image library's entry under its short name (see Phenix): hands out the one instance.
package com.taobao.phenix.intf;

public class b extends Phenix {

    private static final b INSTANCE = new b();

    public static b g() {
        return INSTANCE;
    }

    public static b h() {
        return INSTANCE;
    }
}
