package com.taobao.taopai.material.request.musicurl;

import com.taobao.taopai.material.request.base.MaterialItemRequest;

/**
 * Asks for one song with its play urls, by id and vendor type.
 */
public class MusicUrlRequest extends MaterialItemRequest {
    private String API_NAME = "mtop.alibaba.tspeditor.videomaterial.music.getByIdAndType";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
}
