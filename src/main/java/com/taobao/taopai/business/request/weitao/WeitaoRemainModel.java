package com.taobao.taopai.business.request.weitao;

import java.io.Serializable;

/**
 * The answer of mtop.media.video.extend, read by the publish form's model: whether the user may publish to Weitao,
 * how many Weitao publishes are left today, and whether the video tags are asked for.
 */
public class WeitaoRemainModel implements Serializable {
    public boolean weitaoEnabled;
    public int weitaoRemain;
    public boolean videoTagEnabled;
}
