/*
 * Paging input for the loved-music list. The page number is supplied by the caller, while the page
 * size stays at 20 because nothing in this class changes it.
 */
package com.taobao.taopai.material.request.musiclovelist;

import com.taobao.taopai.material.request.base.MaterialRequestParams;

public class MusicLoveListParams extends MaterialRequestParams {
    private int pageSize = 20;
    private int pageNum;

    public MusicLoveListParams(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

}
