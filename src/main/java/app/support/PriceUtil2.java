package app.support;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Shows a cart total: the price after its currency symbol, unless the price already starts with it.
 */
public class PriceUtil2 {

    public static void setPrice(TextView view, String price, String currencySymbol) {
        if (view == null || price == null) {
            return;
        }
        if (TextUtils.isEmpty(currencySymbol) || price.startsWith(currencySymbol)) {
            view.setText(price);
        } else {
            view.setText(currencySymbol + price);
        }
    }
}
