// Stand-in for the cashier SDK's date helper (com.alipay.android.msp.utils.DateUtil).
package com.alipay.android.msp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
