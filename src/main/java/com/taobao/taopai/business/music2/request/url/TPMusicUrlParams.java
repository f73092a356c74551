/*
 * Parameters of the url request: the song's id, and its type sent as vendorType.
 */
package com.taobao.taopai.business.music2.request.url;

public class TPMusicUrlParams {
    public String id;
    public int vendorType;

    public TPMusicUrlParams(String musicId, int musicType) {
        this.id = musicId;
        this.vendorType = musicType;
    }
}
