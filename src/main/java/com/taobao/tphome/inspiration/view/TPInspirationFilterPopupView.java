/*
 * Filter popup with a partial shadow that shows two tag rows, one for spaces and one for styles,
 * built from the "spaceList" and "styleList" arrays of a cell's data. onCreate looks up both rows
 * and the two buttons in the layout named by getImplLayoutId, and it must have run before setData
 * can fill the rows. Reset clears the selections in both rows, and confirm sends the listener the
 * selected item of each row, which may be null.
 */
package com.taobao.tphome.inspiration.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tphome.common.uikit.xpopup.impl.PartShadowPopupView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

public class TPInspirationFilterPopupView extends PartShadowPopupView implements View.OnClickListener {

    public interface FilterListener {
        void onConfirm(TabItem2 spaceItem, TabItem2 styleItem);
    }

    private FilterListener listener;

    private TPInspirationTabLayout spaceTabLayout;
    private TPInspirationTabLayout styleTabLayout;

    public TPInspirationFilterPopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * Does nothing until onCreate has found both tab layouts, so a call made before the popup is
     * created binds no tabs; each later call rebuilds both rows from scratch.
     */
    public void setData(BaseCell baseCell, TabItem2 spaceItem, TabItem2 styleItem) {
        if (this.spaceTabLayout != null && styleTabLayout != null) {
            bindData(baseCell.l, spaceItem, styleItem);
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.tp_inspiration_tab_filter_popup_view;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        spaceTabLayout = findViewById(R.id.space_tab_layout);
        styleTabLayout = findViewById(R.id.style_tab_layout);
        View resetBtn = findViewById(R.id.reset_btn);
        View confirmBtn = findViewById(R.id.done_btn);
        resetBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    private void bindData(JSONObject jsonObject, TabItem2 spaceItem, TabItem2 styleItem) {
        JSONArray spaceTags = jsonObject.getJSONArray("spaceList");
        JSONArray styleTags = jsonObject.getJSONArray("styleList");
        // A null selected item becomes an empty id instead of being dereferenced.
        String spaceItemId = spaceItem == null ? "" : spaceItem.getId();
        String styleItemId = styleItem == null ? "" : styleItem.getId();
        buildTab(spaceTabLayout, spaceTags, spaceItemId);
        buildTab(styleTabLayout, styleTags, styleItemId);
    }

    private void buildTab(TPInspirationTabLayout tabLayout, JSONArray jsonArray, String selectId) {
        // Each array element becomes one TabItem2 in array order, and it starts selected when its
        // categoryId equals selectId; the layout keeps this list and writes later clicks back into
        // it.
        List<TabItem2> dataList = new ArrayList<>(jsonArray.size());
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject item = jsonArray.getJSONObject(i);
            String text = item.getString("categoryName");
            String id = item.getString("categoryId");
            TabItem2 tabItem = new TabItem2(text, id);
            tabItem.setSelected(id.equals(selectId));
            dataList.add(tabItem);
        }
        tabLayout.bindData(dataList);
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Reset only clears selections; it neither notifies the listener nor dismisses the popup.
        if (vId == R.id.reset_btn) {
            spaceTabLayout.resetSelectStatus();
            styleTabLayout.resetSelectStatus();
        } else if (vId == R.id.done_btn) {
            // Each argument is the first selected item of its row, or null when nothing in that
            // row is selected.
            if (listener != null) {
                listener.onConfirm(spaceTabLayout.getSelectedTabItem(), styleTabLayout.getSelectedTabItem());
            }
        }
    }
}
