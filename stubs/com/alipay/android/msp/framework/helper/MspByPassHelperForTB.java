// Stand-in for the cashier SDK's start-up bypass (com.alipay.android.msp.framework.helper.MspByPassHelperForTB): the payment SDK is not rebuilt, so there is no bypass to set up.
package com.alipay.android.msp.framework.helper;

import android.app.Application;

public class MspByPassHelperForTB {

    public static void processByPassOnStartUp(Application application) {
    }
}
