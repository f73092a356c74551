/*
 * Holds the paging and search input for a music-list request: an offset, a page number, a page
 * size and an optional keyword. The keyword is turned into a JSON string only when
 * buildKeywordJson is called.
 */
package com.taobao.taopai.material.request.musiclist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.material.request.base.MaterialRequestParams;

import java.util.HashMap;
import java.util.Map;

public class MusicListParams extends MaterialRequestParams {

    private String keyword;
    /**
     * The default of 20 applies only with the two-argument constructor; the four-argument
     * constructor overwrites it.
     */
    private int pageSize = 20;
    private int pageNum;
    private int offset;

    public MusicListParams(int offset, int pageNum) {
        this.offset = offset;
        this.pageNum = pageNum;
    }

    public MusicListParams(int offset, int pageSize, int pageNum, String keyword) {
        this.offset = offset;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.keyword = keyword;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Returns "" when keyword is null or empty, which is always the case after the two-argument
     * constructor; otherwise it builds a one-entry map, so keyword "rock" gives
     * {"KEYWORD":"rock"}.
     */
    public String buildKeywordJson() {
        if (TextUtils.isEmpty(keyword)) {
            return "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("KEYWORD", keyword);
        return JSON.toJSONString(map);
    }

}
