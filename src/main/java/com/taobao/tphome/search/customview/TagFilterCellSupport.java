/*
 * Renders a tag filter cell as a native TagFilterView and relays its clicks outward. createView
 * builds the view and wires its click callback to whatever listener filterChangeListener holds.
 * mountCell then fills the view from the cell's "list" JSON and stores the cell's requestId on the
 * view as a tag. A later mount with the same requestId only refocuses the view instead of parsing
 * and rebuilding it.
 */
package com.taobao.tphome.search.customview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tphome.common.filter.entry.CommonFilterEntry;
import com.taobao.tphome.search.customview.filter.view.TagFilterView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.ComponentInfo;
import app.support.NativeCellRenderer;
import app.support.NativeRenderService;
import app.support.OnFilterClickListener;
import app.support.OnFilterDataChangeListener;

public class TagFilterCellSupport implements NativeCellRenderer {

  private Map<String, CommonFilterEntry> filterEntries = new HashMap<>();
  /**
   * Read when a click happens, not when createView runs, so setting it after views exist still
   * takes effect; while it is null, clicks are dropped.
   */
  private OnFilterDataChangeListener filterChangeListener;

  public TagFilterCellSupport() {
  }


  @Override public View createView(Context context, ViewGroup parent, ComponentInfo renderFactor) {

    TagFilterView filterView = new TagFilterView(context);
    filterView.setLayoutParams(
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    filterView.setOnFiltersClickListener(new OnFilterClickListener() {
      @Override
      public void onFilterClick(Map<String, CommonFilterEntry> entryMap,Map<String, String> changedEntry) {
        if(filterChangeListener!=null){
          filterChangeListener.onTagFilterChanged(entryMap);
        }
      }
    });

    return filterView;
  }

  @Override public boolean mountCell(JSONObject styles, View targetView,
      NativeRenderService.CellClickListener mCellClickListener, BaseCell cell) {

    // The tag holds the requestId of the data last mounted; an absent or non-Long tag forces a
    // full rebind. For example, tag 42 and cell requestId 42 return early, while requestId 43
    // rebuilds the view.
    Object requestId = targetView.getTag(R.id.requestId);
    if(requestId!=null&&requestId instanceof Long&& ((Long) requestId).longValue() == cell.l.getLong("requestId")){
      //数据没变化
      targetView.requestFocus();
      return true;
    }
    JSONArray array = cell.l.getJSONArray("list");
    // Writes the array back to a JSON string and lets fastjson parse it into typed
    // CommonFilterEntry objects.
    List<CommonFilterEntry> commonFilterEntries = JSON.parseArray(array.toJSONString(),CommonFilterEntry.class);
    filterEntries.clear();
    ((TagFilterView) targetView).setFilterData(commonFilterEntries);
    // Stored only after the new data is set, so the tag describes what the view is showing.
    targetView.setTag(R.id.requestId,cell.l.getLong("requestId"));
    targetView.requestFocus();
    return true;
  }

  @Override public void bindView(JSONObject styles, View targetView, BaseCell cell) {

  }

  public void setFilterChangeListener(OnFilterDataChangeListener filterChangeListener) {
    this.filterChangeListener = filterChangeListener;
  }
}
