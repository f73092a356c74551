/*
 * Adds the "Stock: " and "Select " label prefixes to ReservedTypeOne.
 */
package com.taobao.tao.detail.model;

import app.support.ReservedTypeOne;

public class DetailModel extends ReservedTypeOne {

    public static final String HAS_QUANTITY = "库存: ";
    public static final String TOSHOSE = "选择 ";

}
