/*
 * Renders a feed cell as a filter bar. createView makes an empty full-width CommonFilterView,
 * bindView does nothing, and mountCell fills the view from the cell's "filter" array and hooks its
 * change listener. On each change the bar's selections are copied into the very data object the
 * cell was mounted with, and the click listener is called with the view, so whoever handles the
 * click reads the new filters from that data.
 */
package tb;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tphome.common.filter.CommonFilterView;
import com.taobao.tphome.common.filter.entry.CommonFilterStyleEntry;
import com.taobao.tphome.common.filter.interfaces.OnFilterDataChangeListener;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.Map;

import app.support.ComponentInfo;
import app.support.NativeCellRenderer;
import app.support.NativeRenderService;

/**
 * The "tphome_filter" cell of a feed: a filter bar built from the cell's "filter" groups. A change
 * is written into the cell's data (filterMap, sortMap) and reported as a tap on the cell.
 */
public class FilterFactory implements NativeCellRenderer {

    @Override
    public View createView(Context context, ViewGroup parent, ComponentInfo templateInfo) {
        CommonFilterView filterView = new CommonFilterView(context);
        filterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return filterView;
    }

    @Override
    public void bindView(JSONObject data, View view, BaseCell cell) {
    }

    @Override
    public boolean mountCell(final JSONObject data, final View view, final NativeRenderService.CellClickListener clickListener, BaseCell cell) {
        // Returns false without touching the view when it was not made by createView or there is
        // no data.
        if (!(view instanceof CommonFilterView) || data == null) {
            return false;
        }
        CommonFilterView filterView = (CommonFilterView) view;
        JSONArray filters = data.getJSONArray("filter");
        // The array goes through its JSON text to become typed CommonFilterStyleEntry objects; a
        // missing "filter" key hands the view null.
        filterView.setFilterData(filters == null ? null : JSON.parseArray(filters.toString(), CommonFilterStyleEntry.class));
        filterView.setOnFilterDataChangeListener(new OnFilterDataChangeListener() {
            @Override
            public void onFilterDataChange(Map<String, String> filterMap, Map<String, String> sortMap) {
                // Fresh objects on each change replace the earlier maps, so keys from a previous
                // selection do not linger.
                JSONObject filter = new JSONObject();
                filter.putAll(filterMap);
                JSONObject sort = new JSONObject();
                sort.putAll(sortMap);
                data.put("filterMap", filter);
                data.put("sortMap", sort);
                // Without a click listener the data is still updated, just not reported.
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
        return true;
    }
}
