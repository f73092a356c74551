package com.taobao.taopai.business.music2.request.url;

import com.alibaba.fastjson.annotation.JSONField;

/** Answer of videomaterial.music.getByIdAndType: the song's play url. */
public class MusicUrlModel {
    @JSONField(name = "listenUrl")
    public String url;
}
