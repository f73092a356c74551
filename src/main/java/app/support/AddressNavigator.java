package app.support;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens the address chooser of the order page when no address is chosen yet: the plain one, or the one of nearby
 * stores (lbs).
 */
public class AddressNavigator {

    public static void openAddress(Context context, PurchaseData purchaseData) {
        purchaseData.openAddressPage(context, new Bundle(), 52);
    }

    public static void openLbsAddress(Context context, PurchaseData purchaseData) {
        purchaseData.openAddressPage(context, new Bundle(), 53);
    }
}
