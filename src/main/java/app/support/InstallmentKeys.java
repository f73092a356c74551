/*
 * String keys for installment rate, plan count and payment values; the rate key is a non-final
 * static field.
 */
package app.support;

public class InstallmentKeys {


    public static String installmentRateKey = "installmentRate";


    public static final String K_INSTALLMENT_PLAN = "installmentNum";
    public static final String K_INSTALLMENT_PAY = "installmentPay";
}
