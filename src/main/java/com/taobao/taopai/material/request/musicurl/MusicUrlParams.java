/*
 * Parameters for a music URL request: the music id, which also names the cache file, and the
 * vendor type, both set in the constructor; the timeout and business fields come from
 * MaterialRequestParams.
 */
package com.taobao.taopai.material.request.musicurl;

import com.taobao.taopai.material.request.base.MaterialRequestParams;

public class MusicUrlParams extends MaterialRequestParams {

    private String musicId;
    private int vendorType;

    public MusicUrlParams(String musicId, int vendorType) {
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
