/*
 * Request for the cart cleanup card query: the constants name the API and its flags, and the
 * public fields hold the defaults.
 */
package com.taobao.tphome.cart.clean;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CartCleanCheckRequest implements IMTOPDataObject {
    public static final String API_NAME = "mtop.trade.querybag.cleanupcard";

    private static final String VERSION = "1.0";

    private static final boolean NEED_ECODE = true;

    private static final boolean NEED_SESSION = true;

    public boolean isPage = true;

    public String source = "CARTS_AUTO";
}
