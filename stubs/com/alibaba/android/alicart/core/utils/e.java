// Stand-in for the Ultron cart SDK's constants (com.alibaba.android.alicart.core.utils.e, obfuscated
// name): the local broadcast that asks the cart to query again (the order page sends it after payment).
package com.alibaba.android.alicart.core.utils;

public class e {

    public static final String a = "cartRefreshData";
}
