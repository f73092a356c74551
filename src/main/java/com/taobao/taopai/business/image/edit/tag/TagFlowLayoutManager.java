package com.taobao.taopai.business.image.edit.tag;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * Lays the tag chips out in rows that wrap (a flexbox row layout).
 */
public class TagFlowLayoutManager extends FlexboxLayoutManager {

    public TagFlowLayoutManager() {
        super(null);
    }
}
