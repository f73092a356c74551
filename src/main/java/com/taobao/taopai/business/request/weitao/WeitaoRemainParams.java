package com.taobao.taopai.business.request.weitao;

import java.io.Serializable;

/**
 * The query of mtop.media.video.extend: whether the answer should carry the Weitao publish quota and the video tag
 * switch ("true" or "false", as the publish form sends them).
 */
public class WeitaoRemainParams implements Serializable {
    public String needWeitaoRemain;
    public String needVideoTag;

    public WeitaoRemainParams(String needWeitaoRemain, String needVideoTag) {
        this.needWeitaoRemain = needWeitaoRemain;
        this.needVideoTag = needVideoTag;
    }
}
