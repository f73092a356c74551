package com.taobao.taopai.business.request.tag;

import java.util.List;

/** Answer of onion.tag.get: the input hints and the recommended tag texts. */
public class TagModel {
    public List<AnchorText> anchorTipDOList;
    public List<AnchorText> anchorTextDOList;

    public static class AnchorText {
        public String text;
    }
}
