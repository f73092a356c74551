package app.support;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

/**
 * Decides whether a business component of a tag the page has no row for is shown. Such a
 * component is shown only through an extension view registered for it, and this app registers
 * none (no PurchaseExtView is made), so none is shown.
 */
public class ComponentMatcher {

    public static boolean matches(Component component) {
        return false;
    }
}
