package com.taobao.android.cmykit.liquid.activity.v2;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * LiquidFragmentV2's pages, loaded as LiquidFragment's are; the first page shows the progress
 * view, and every answer is handed to the fragment whole.
 */
public class LiquidPresenter extends com.taobao.android.cmykit.liquid.activity.LiquidPresenter<LiquidPresenter.LiquidView> {

    public interface LiquidView extends com.taobao.android.cmykit.liquid.activity.LiquidPresenter.PageView {
        void onResponse(JSONObject response, boolean local);

        void showProgress();

        void hideProgress();
    }

    public void load(String msCode, HashMap<String, String> params, String namespace) {
        init(msCode, namespace, params);
    }

    public void loadFirstPage() {
        reload();
    }

    /** The "page" of the last answer, which the next page is asked for with. */
    public JSONObject lastPageParams() {
        return pageInfo;
    }

    @Override
    public void reload() {
        LiquidView ui = getUi();
        if (ui != null) ui.showProgress();
        super.reload();
    }

    @Override
    protected void onAnswer(LiquidView ui, JSONObject data, boolean first, boolean isCache) {
        ui.onResponse(data, isCache);
    }

    @Override
    protected void onRequestEnd(LiquidView ui) {
        ui.hideProgress();
    }
}
