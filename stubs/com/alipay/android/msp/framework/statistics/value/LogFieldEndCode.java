// Stand-in for the cashier SDK's end codes of a pay session (com.alipay.android.msp.framework.statistics.value.LogFieldEndCode).
package com.alipay.android.msp.framework.statistics.value;

public class LogFieldEndCode {

    public static final int LOGFIELD_ENDCODE_USEREXIT = 1;
}
