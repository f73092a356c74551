// Stand-in for the cashier SDK's base screen (com.alipay.android.msp.ui.views.AbsActivity).
package com.alipay.android.msp.ui.views;

import android.app.Activity;

public class AbsActivity extends Activity {
}
