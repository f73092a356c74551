/*
 * Parameters for an unlove request: the music id and vendor type, set in the constructor with no
 * setters; the other request fields come from MaterialRequestParams.
 */
package com.taobao.taopai.material.request.musicunlove;

import com.taobao.taopai.material.request.base.MaterialRequestParams;

public class MusicUnloveParams extends MaterialRequestParams {

    private String musicId;
    private int vendorType;

    public MusicUnloveParams(String musicId, int vendorType) {
        this.musicId = musicId;
        this.vendorType = vendorType;
    }

    public String getMusicId() {
        return musicId;
    }

    public int getVendorType() {
        return vendorType;
    }
}
