package com.taobao.taopai.business.image.edit.tag;

import com.taobao.taopai.business.image.edit.view.SpaceItemDecoration;

/**
 * The same space (in pixels) across and below each tag chip.
 */
public class SpacingDecoration extends SpaceItemDecoration {

    public SpacingDecoration(int space) {
        super(space);
    }
}
