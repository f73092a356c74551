package com.taobao.taopai.business.music2.request.list;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's liked songs: the page number, the last page, and the songs of this page.
 */
public class MusicListLikeModel implements Serializable {
    public int pageNo;
    public int maxPage;
    public List<MusicInfo> model;
}
