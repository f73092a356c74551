/*
 * Shows a side-anchored dialog that renders filter cards from a JSON array through a
 * TangramContainer bound to a recycler view. Item-click events from the cards record the user's
 * choices on each cell as selection, expand and price keys in cell.l. On confirm, those keys are
 * collected into a category map and a price map and passed to the listener. On reset, the
 * selection and price keys are stripped from the first card's items, the cards are reloaded, and
 * the cleared properties are reported to the listener at once. The container is released on
 * dismiss and again on destroy.
 */
package com.taobao.tphome.search.customview.filter.popup;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.widgets.TPRecyclerView;
import com.taobao.tphome.common.filter.entry.CommonFilterEntry;
import com.taobao.tphome.search.search.SearchManager;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;
import java.util.Map;

import app.support.ClickListenerHolder;
import app.support.DensityUtils3;
import app.support.OnFilterClickListener;
import app.support.TangramContainer;

public class FilterDialogFragmentV2 extends DialogFragment {

    private TPRecyclerView tRecyclerView;
    /**
     * Built in initFilterData during onCreateView and null before that, so setLiquidData only
     * stores the data until the view exists.
     */
    private TangramContainer layoutContainer;
    /**
     * refreshData edits the objects inside this array's first element in place and then reloads
     * the whole array.
     */
    private JSONArray liquidData;
    /**
     * Receives the filter maps on both confirm and reset, and is cleared in onDestroy.
     */
    private OnFilterClickListener listener;
    private TextView tv_ensure;
    private TextView tv_reset;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 2131821458);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window is set up before inflating: it sits on the right, 294dp wide converted to
        // pixels, at full height, with the decor padding zeroed.
        Window win = getDialog().getWindow();
        if (win != null) {
            // 一句话去掉dialog默认的padding
            win.setBackgroundDrawableResource(2131101267);
            View view = win.getDecorView();
            view.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.gravity = Gravity.RIGHT;
            lp.width = DensityUtils3.dp2px(getContext(),294.F);
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
        }

        View contentView = inflater.inflate(2131494192, container);

        tRecyclerView = contentView.findViewById(R.id.filter_list);

        tv_ensure = contentView.findViewById(R.id.tv_ok);
        tv_reset = contentView.findViewById(R.id.tv_reset);

        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refreshData reloads the cards and calls the listener itself, so a reset applies
                // immediately without needing confirm.
                resetFilterData();
                HashMap<String, String> args = new HashMap<>();
                args.put("content", SearchManager.getInstance().getKeyword());
                EventTrackUtils.trackClickEvent("Page_searchresults", "clickFilterReset", args);
            }
        });
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no listener set, nothing is collected, reported or tracked.
                if (listener != null) {
                    Map<String, CommonFilterEntry> filterMap = new HashMap<>();
                    Map<String, String> priceMap = new HashMap<>();
                    if (layoutContainer != null && layoutContainer.getCells() != null) {
                        for (BaseCell cell : layoutContainer.getCells()) {
                            // Only category cells marked selectedSubChanged are reported; a
                            // cleared choice puts a null entry under the cell's property, so the
                            // listener can tell a removal apart from no change.
                            if ("search_filter_category".equalsIgnoreCase(cell.b)) {
                                if (cell.l.containsKey("selectedSubChanged")) {
                                    CommonFilterEntry entry = null;
                                    if (!TextUtils.isEmpty(cell.l.getString("selectedSubProperty"))) {
                                        entry = new CommonFilterEntry();
                                        entry.property = cell.l.getString("selectedSubProperty");
                                        entry.name = cell.l.getString("selectedSubName");
                                    }
                                    filterMap.put(cell.l.getString("property"), entry);
                                    // Removing the marker means a later confirm reports only the
                                    // cells changed since this one.
                                    cell.l.remove("selectedSubChanged");
                                }
                            } else if ("search_filter_price".equalsIgnoreCase(cell.b)) {
                                // Each non-empty price string is parsed as a long and multiplied
                                // by 100, so "12" becomes "1200"; empty or absent values leave
                                // that key out of priceMap.
                                if (cell.l.containsKey("minPrice")) {
                                    if (!TextUtils.isEmpty(cell.l.getString("minPrice"))) {
                                        priceMap.put("minPrice", String.valueOf(Long.parseLong(cell.l.getString("minPrice")) * 100));
                                    }
                                }
                                if (cell.l.containsKey("maxPrice")) {
                                    if (!TextUtils.isEmpty(cell.l.getString("maxPrice"))) {
                                        priceMap.put("maxPrice", String.valueOf(Long.parseLong(cell.l.getString("maxPrice")) * 100));
                                    }
                                }
                            }
                        }
                    }
                    // Called even when both maps are empty, for example when the user confirms
                    // without changing anything.
                    listener.onFilterClick(filterMap, priceMap);
                    HashMap<String, String> args = new HashMap<>();
                    args.put("content", SearchManager.getInstance().getKeyword());
                    EventTrackUtils.trackClickEvent("Page_searchresults", "clickFilterConfirm", args);
                }
            }
        });

        // Must run after tRecyclerView is found, because the builder binds the container to it.
        initFilterData();
        return contentView;
    }

    /**
     * Usable before or after the view exists: if the container is already built the cards reload
     * now, otherwise initFilterData loads them.
     */
    public void setLiquidData(JSONArray data) {
        this.liquidData = data;

        if (layoutContainer != null) {
            layoutContainer.setCardsFromArray(liquidData);
        }

    }

    public void setFiltersClickCallBack(OnFilterClickListener listener) {
        this.listener = listener;
    }


    private void initFilterData() {
        tRecyclerView.setItemAnimator(null);
        TangramContainer.Builder builder = new TangramContainer.Builder(getContext(), "filterDialog");
        builder.setRecyclerView(tRecyclerView);
        builder.setItemClickListener(new ClickListenerHolder.ItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, @NonNull Object[] extras, @Nullable final BaseCell cell) {
                // extras holds the event type at index 0 and its argument at index 1; item events
                // also carry the sub property at index 2.
                if (extras.length < 2) {
                    return;
                }
                String eventType = extras[0].toString();
                String args = extras[1].toString();
                if ("side_filter_expand".equalsIgnoreCase(eventType)) {
                    // The argument is parsed as a boolean, negated and stored as a string, so
                    // "true" stores "false" and any other text stores "true".
                    cell.l.put("expand", String.valueOf(!Boolean.valueOf(args)));
                    layoutContainer.removeCell(cell);
                } else if ("side_filter_item".equalsIgnoreCase(eventType)) {
                    if (extras.length < 3) {
                        return;
                    }

                    String selectedSubProperty = cell.l.getString("selectedSubProperty");

                    // Tapping the sub property that is already selected clears it; tapping any
                    // other one replaces the choice; both paths set selectedSubChanged so confirm
                    // reports this cell.
                    if (extras[2].toString().equalsIgnoreCase(selectedSubProperty)) {
                        //取消选中的条件
                        cell.l.put("selectedSubChanged", "true");
                        cell.l.remove("selectedSubName");
                        cell.l.remove("selectedSubProperty");
                    } else {
                        //新选中的条件
                        cell.l.put("selectedSubChanged", "true");
                        cell.l.put("selectedSubName", args);
                        cell.l.put("selectedSubProperty", extras[2].toString());

                    }
                    layoutContainer.removeCell(cell);
                } else if ("side_filter_min_price".equalsIgnoreCase(eventType)) {
                    // The focus listener is installed again on every such event, and focusing the
                    // field scrolls the list to position cell.f + 1.
                    if (view instanceof EditText) {
                        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    tRecyclerView.scrollToPosition(cell.f + 1);
                                }
                            }
                        });
                    }
                    // args is the key under which the field's text is stored, so confirm only sees
                    // the value when args is "minPrice" or "maxPrice".
                    if (TextUtils.isEmpty(args)) {
                        return;
                    }
                    if (view instanceof EditText) {
                        cell.l.put(args, ((EditText) view).getText().toString());
                    }
                } else if ("side_filter_max_price".equalsIgnoreCase(eventType)) {
                    if (view instanceof EditText) {
                        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    tRecyclerView.scrollToPosition(cell.f + 1);
                                }
                            }
                        });
                    }
                    if (TextUtils.isEmpty(args)) {
                        return;
                    }
                    if (view instanceof EditText) {
                        cell.l.put(args, ((EditText) view).getText().toString());
                    }
                }
            }
        });
        // The click listener is attached before building, and the cards are loaded only if
        // setLiquidData has already supplied data.
        layoutContainer = builder.build();
        if (liquidData != null) {
            layoutContainer.setCardsFromArray(liquidData);
        }
    }

    private void resetFilterData() {
        refreshData();
    }

    private void refreshData() {
        Map<String, CommonFilterEntry> filterMap = new HashMap<>();
        // Only the items of the first card are cleared. For example, an item with property "color"
        // and a non-empty selectedSubProperty adds "color" mapped to null, while items with
        // nothing selected are cleaned but not reported.
        if (null != liquidData && liquidData.size() > 0) {
            JSONObject top = liquidData.getJSONObject(0);
            if (null != top && top.getJSONArray("items") != null) {
                JSONArray cats = top.getJSONArray("items");
                for (int i = 0; i < cats.size(); i++) {
                    JSONObject tmpObj = cats.getJSONObject(i);
                    if (!TextUtils.isEmpty(tmpObj.getString("selectedSubProperty"))) {
                        filterMap.put(tmpObj.getString("property"), null);
                    }
                    tmpObj.remove("selectedSubName");
                    tmpObj.remove("selectedSubProperty");
                    tmpObj.remove("minPrice");
                    tmpObj.remove("maxPrice");
                    tmpObj.remove("selectedSubChanged");
                }
            }
        }
        // Reloading the edited array makes the views reflect the cleared state.
        if (layoutContainer != null) {
            layoutContainer.setCardsFromArray(liquidData);
        }
        HashMap<String, String> args = new HashMap<>();
        // The listener receives the cleared categories together with an empty price map, which
        // drops any price bounds.
        listener.onFilterClick(filterMap, args);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The container is released here and again in onDestroy; both calls check only that it is
        // not null.
        if (layoutContainer != null) {
            layoutContainer.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (layoutContainer != null) {
            layoutContainer.release();
        }
        // The listener is dropped so the fragment no longer holds a reference to it after
        // destruction.
        if (listener != null) {
            listener = null;
        }
    }
}
