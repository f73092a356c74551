/*
 * Keys cached first-page feed data to one list and area, passing request parameters through
 * unchanged.
 */
package com.taobao.tphome.tphome_decoration;

import com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment;

import java.util.HashMap;

class FirstPageRequestDecoration extends LiquidFeedFragment.FirstPageRequestDecoration {
    final TPHDecorationServicePageFragment fragment;
    final String areaCode;

    public FirstPageRequestDecoration(TPHDecorationServicePageFragment fragment, String areaCode) {
        this.fragment = fragment;
        this.areaCode = areaCode;
    }

    @Override
    public HashMap<String, String> decorateFirstPageRequest(HashMap<String, String> data) {
        return super.decorateFirstPageRequest(data);
    }

    //唯一标志一个频道或者下钻页面
    @Override
    public String buildCacheKey(HashMap<String, String> data) {
        // Concatenated with no separator and read at call time, e.g. "decoration_tab_shop" +
        // "50023804" + area code; a null categoryId adds "null".
        return fragment.liquidName + fragment.categoryId + areaCode;
    }
}
