/*
 * Formats counts for display: values up to 9999 stay as plain digits, and larger ones become tens
 * of thousands with one decimal and a "w" suffix.
 */
package app.support;

import android.os.Handler;

import com.android.alibaba.ip.runtime.IpChange;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class CountFormatter2 {
    public static transient volatile IpChange $ipChange;
    private static Handler handler = new Handler();

    public static String formatCount(int count) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Negative values also take this plain branch. Above 9999 the value is divided by
            // 10000 and floored rather than rounded, so 19999 gives 1.9999, shown as "1.9w".
            if (count <= 9999) {
                return String.valueOf(count);
            }
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            // Forces '.' as the separator whatever the default locale is.
            decimalFormatSymbols.setDecimalSeparator('.');
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
            return decimalFormat.format(((double) count) / 10000.0d) + "w";
        }
        return (String) ipChange.ipc$dispatch("a.(I)Ljava/lang/String;", new Object[]{new Integer(count)});
    }
}
