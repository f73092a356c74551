/*
 * Input for a love request: the music id and an int vendor type, both copied by MusicLoveBusiness
 * into the outgoing request.
 */
package com.taobao.taopai.material.request.musiclove;

import com.taobao.taopai.material.request.base.MaterialRequestParams;

public class MusicLoveParams extends MaterialRequestParams {

    private String id;
    private int vendorType;

    public MusicLoveParams(String id, int vendorType) {
        this.id = id;
        this.vendorType = vendorType;
    }

    public String getId() {
        return id;
    }

    public int getVendorType() {
        return vendorType;
    }

}
