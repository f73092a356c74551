package com.taobao.taopai2.material.musicdetail;

import java.io.Serializable;

/**
 * One song as the material server gives it: in a music list (MusicListBean.module) or alone with its
 * play urls (the music url request).
 */
public class MusicItemBean implements Serializable {
    public String musicId;
    public int vendorType;
    public String name;
    public String author;
    public String coverUrl;
    /** length in ms */
    public long duration;
    /** streams the song for a preview */
    public String listenUrl;
    /** the file the recorder loads */
    public String downloadUrl;
    public boolean hasLike;
    /** which list the song came from: "operate" (the server's) or "recommend" (the page's) */
    public String dataFrom;
}
