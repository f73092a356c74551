package com.taobao.homeai.dovecontainer.data;

import com.taobao.homeai.transition.TransParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The item info that a video card hands the full-screen feed, rewritten for the feed's first card. */
@RunWith(RobolectricTestRunner.class)
public class VideoComponentJsonHelperTest {

    @Test
    public void itemInfoCutShortIsLeftAsItIsAndReportsNoMenu() {
        TransParams params = new TransParams();
        params.itemInfo = "{\"componentName\":\"video\",\"contentFeedMenu\":{";
        assertFalse(VideoComponentJsonHelper.updateItemInfo(params, true, "list", "video"));
        assertEquals("{\"componentName\":\"video\",\"contentFeedMenu\":{", params.itemInfo);
    }
}
