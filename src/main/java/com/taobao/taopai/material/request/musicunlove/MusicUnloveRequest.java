package com.taobao.taopai.material.request.musicunlove;

import com.taobao.taopai.material.request.base.MaterialItemRequest;

/**
 * Takes a song out of the user's favourites.
 */
public class MusicUnloveRequest extends MaterialItemRequest {
    private String API_NAME = "mtop.gohigh.media.removelikeMedia";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
}
