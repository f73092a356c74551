package com.taobao.taopai.business.music2.request.like;

import java.io.Serializable;

/**
 * The answer to a like or unlike of a song: whether it was taken.
 */
public class MusicLikeModel implements Serializable {
    public boolean result;
}
