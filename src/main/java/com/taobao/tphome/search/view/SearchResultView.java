/*
 * Extends LiquidView with two callbacks that deliver suggestion lists and hot-word lists, both as
 * RequestParams2 models.
 */
package com.taobao.tphome.search.view;

import java.util.List;

import com.taobao.liquid.baseui.LiquidView;
import com.taobao.tphome.search.entry.RequestParams2;

public interface SearchResultView extends LiquidView {
    void updateSuggest(String keyword, List<RequestParams2> models);
    void updateHotWord(List<RequestParams2> models);
}
