/*
 * Filled by fastjson from a server answer. Songs come from the module array and page numbers from
 * the pageInfo object.
 */
package com.taobao.taopai.material.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai2.material.musicdetail.MusicItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of songs from the material server: the songs (module) and where the page stands
 * (pageInfo).
 */
public class MusicListBean implements Serializable {
    public ArrayList<MusicItemBean> module;

    /**
     * Starts non-null, so callers can read it when the answer has no pageInfo.
     */
    @JSONField(name = "pageInfo")
    public PageInfo mPageInfo = new PageInfo();

    public static class PageInfo implements Serializable {
        public int currentPage;
        public int totalPage;
    }

    /** the songs as the music pages show them */
    public List<MusicInfo> getMusicInfoList() {
        List<MusicInfo> list = new ArrayList<>();
        // A missing song array gives an empty list, never null.
        if (module == null) {
            return list;
        }
        for (MusicItemBean item : module) {
            MusicInfo info = new MusicInfo();
            info.musicId = item.musicId;
            info.vendorType = item.vendorType;
            info.name = item.name;
            info.author = item.author;
            // The cover and listen URLs become logo and url; the other fields carry over by name.
            info.logo = item.coverUrl;
            info.duration = item.duration;
            info.url = item.listenUrl;
            info.hasLike = item.hasLike;
            info.dataFrom = item.dataFrom;
            list.add(info);
        }
        return list;
    }
}
