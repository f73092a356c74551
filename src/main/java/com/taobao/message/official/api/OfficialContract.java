/*
 * Plain data holders: Props carries a list of string pairs, ChildProps a tag and an item gap of 10
 * dip in pixels, IOfficial one constant.
 */
package com.taobao.message.official.api;

import android.util.Pair;

import com.taobao.message.uikit.util.DisplayUtil;

import java.util.List;

public class OfficialContract {

    public static class Props {
        public List<Pair<String, String>> items;
    }

    public static class ChildProps {
        public String tag;
        public int itemGap = DisplayUtil.dip2px(10);
    }

    public interface IOfficial {
        String ID_FEED_COMPONENT = "DefaultFeedComponent";
    }
}
