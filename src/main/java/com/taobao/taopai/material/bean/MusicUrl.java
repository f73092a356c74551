package com.taobao.taopai.material.bean;

import com.taobao.taopai2.material.musicdetail.MusicItemBean;

/**
 * The older name of the music item that the music URL call answers with (the same fields).
 */
public class MusicUrl extends MusicItemBean {
}
