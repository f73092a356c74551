/*
 * Request adapter that forwards parameters to the base adapter unchanged and reports the liquid
 * name decoration_designer_list for any parameter map.
 */
package com.taobao.tphome.tphome_decoration;

import com.taobao.homeai.liquid_ext.feeds.LiquidFeedView;

import java.util.HashMap;

/**
 * 设计师列表的请求配置，固定返回 decoration_designer_list
 */
public class DesignerListFeedCallback extends LiquidFeedView.RequestAdapter {
    final TPHDesignerShopListFragment fragment;

    public DesignerListFeedCallback(TPHDesignerShopListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public HashMap<String, String> processParams(HashMap<String, String> hashMap) {
        return super.processParams(hashMap);
    }

    @Override
    public String getLiquidName(HashMap<String, String> stringStringHashMap) {
        // The map is ignored, so a liquidName entry in the request parameters cannot change this
        // result.
        return "decoration_designer_list";
    }
}
