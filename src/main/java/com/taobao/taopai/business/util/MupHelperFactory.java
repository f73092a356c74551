package com.taobao.taopai.business.util;

/**
 * Makes the publish form's in-place progress overlay.
 */
public class MupHelperFactory {

    public MupHelper create() {
        return new MupHelper();
    }
}
