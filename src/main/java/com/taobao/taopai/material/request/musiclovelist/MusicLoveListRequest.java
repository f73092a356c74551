/*
 * Carries the page number and size of a favourites query. Unlike the material item requests it
 * sends no business line, scene or client version, and both values stay 0 unless they are set.
 */
package com.taobao.taopai.material.request.musiclovelist;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for a page of the user's favourite songs.
 */
public class MusicLoveListRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.gohigh.media.queryMediaList";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    private long pageNo = 0;
    private long pageSize = 0;

    public void setPageNo(long pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }
}
