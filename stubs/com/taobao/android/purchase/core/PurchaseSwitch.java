// Stand-in for the purchase SDK's switches (com.taobao.android.purchase.core): the page's speed-up
// flags, which the app's switch class sets from its config before the page is built.
package com.taobao.android.purchase.core;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

public class PurchaseSwitch {

    public static boolean perfOpt;
    public static boolean perfApm;
    /** The order is requested before the page's views are built. */
    public static boolean pPreReq;
    public static boolean pData;
    public static boolean pPreLoad;
    public static boolean pPreCreat;
    public static DimensionValueSet perfDimensionValueSet;

    public String getProtocolFeatures() {
        return "";
    }
}
