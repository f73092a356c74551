/*
 * Only the API constants are declared here; the item id, vendor type, business line, scene and
 * client version come from MaterialItemRequest.
 */
package com.taobao.taopai.material.request.musiclove;

import com.taobao.taopai.material.request.base.MaterialItemRequest;

/**
 * Adds a song to the user's favourites.
 */
public class MusicLoveRequest extends MaterialItemRequest {
    private String API_NAME = "mtop.gohigh.media.likeMedia";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
}
