/*
 * Shows a horizontal row of filter spinners built from a JSON array. bind parses each JSON object
 * entry into a SpinnerData kept in spinnerDatas, records the callback and theme, and then asks the
 * adapter to redraw. The adapter creates one TphSpinnerView per entry. Its view holder pushes the
 * entry's title, options, select type and show type into that spinner, along with the group's
 * current theme. The data list and theme live on the outer view and are read by the adapter and
 * holders, so no rows appear until bind fills the list.
 */
package com.taobao.tphome.common.uikit.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TPHSpinnerGroup extends FrameLayout {
    /**
     * Read by the adapter: its size is the item count and each position reads its entry. bind
     * clears and refills this same list, so the object is never replaced.
     */
    public List<SpinnerData> spinnerDatas = new ArrayList<>();

    /**
     * Created in init, which every constructor calls, so bind can notify it without a null check.
     */
    public SpinnerAdapter spinnerAdapter;

    //消息回调的接口
    public UpdateFeedsCallback updateFeeds;

    //主题色
    public ThemeStyle themeStyle = ThemeStyle.Light;

    public TPHSpinnerGroup(@NonNull Context context) {
        super(context);
        init();
    }

    public TPHSpinnerGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TPHSpinnerGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TPHSpinnerGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Builds the only child, a horizontal RecyclerView, and attaches the adapter before any data
     * is bound; while spinnerDatas is empty it draws no rows.
     */
    private void init(){
        RecyclerView recyclerView = new RecyclerView(getContext());
        addView(recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        spinnerAdapter = new SpinnerAdapter();
        recyclerView.setAdapter(spinnerAdapter);
    }

    /**
     * 作为入口方法调用，会更新消息回调接口和数据
     * @param updateFeeds 消息回调接口
     * @param spinnerData 展示数据
     */
    public void bind(UpdateFeedsCallback updateFeeds, JSONArray spinnerData){
        // Passes Light, so this overload also resets a Dark theme set by an earlier bind.
        bind(updateFeeds, spinnerData, ThemeStyle.Light);
    }

    /**
     * 作为入口方法调用，会更新消息回调接口和数据
     * @param updateFeeds 消息回调接口
     * @param spinnerData 展示数据
     * @param themeStyle 设置主题色
     */
    public void bind(UpdateFeedsCallback updateFeeds, JSONArray spinnerData, ThemeStyle themeStyle){
        this.updateFeeds = updateFeeds;
        this.themeStyle = themeStyle;
        // Clearing first makes a rebind replace the rows rather than append to them; a null array
        // leaves the group empty.
        spinnerDatas.clear();

        if (spinnerData != null) {
            for (Object json : spinnerData) {
                // Entries that are not JSON objects, such as plain strings or numbers, are
                // skipped, so the row count can be smaller than the array length.
                if (json instanceof JSONObject) {
                    spinnerDatas.add(SpinnerData.fromJson((JSONObject) json));
                }
            }
        }
        // A full refresh rebinds every visible holder, so existing rows also pick up the new
        // themeStyle.
        spinnerAdapter.notifyDataSetChanged();
    }

    /**
     * 内容adapter
     */
    public class SpinnerAdapter extends RecyclerView.Adapter<SpinnerViewHolder> {
        @Override
        public SpinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TphSpinnerView spinnerView = new TphSpinnerView(getContext());
            // -2 is WRAP_CONTENT in both directions, so each spinner takes the size of its own
            // content.
            spinnerView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            ((FrameLayout.LayoutParams)spinnerView.getLayoutParams()).setMargins(0,0, android.taobao.windvane.util.c.a(8.0f),0);

            return new SpinnerViewHolder(spinnerView);
        }

        @Override
        public void onBindViewHolder(SpinnerViewHolder holder, int position) {
            holder.bindData(spinnerDatas.get(position));
        }

        @Override
        public int getItemCount() {
            return spinnerDatas.size();
        }
    }

    /**
     * 单个筛选控件
     */
    public class SpinnerViewHolder extends RecyclerView.ViewHolder {
        public TphSpinnerView spinnerView;
        public SpinnerViewHolder(TphSpinnerView spinnerView) {
            super(spinnerView);
            this.spinnerView = spinnerView;
        }

        /**
         * 更新筛选数据
         */
        public void bindData(SpinnerData data){
            // Reads the outer themeStyle at bind time instead of storing it per entry, so all rows
            // share one theme.
            spinnerView.setThemeType(TPHSelectPop.ThemeType.from(themeStyle));
            spinnerView.setTitle(data.name);
            spinnerView.setData(data.datas);
            spinnerView.setSelectType(TPHSelectPop.SelectType.from(data.type));
            spinnerView.setShowType(TPHSelectPop.ShowType.from(data.style));
            spinnerView.setSingleListener(new TPHSelectPop.SingleSelectListener() {
                @Override
                public void onSelected(TPHSelectPop dialog, TPHSelectPop.OptionItem optionItem) {

                }
            });
            spinnerView.setMultiListener(new TPHSelectPop.MultiSelectListener() {
                @Override
                public void onSelected(TPHSelectPop dialog, List<TPHSelectPop.OptionItem> optionItems) {
                    // Collects the ids of the chosen options, skipping any option whose id is
                    // null.
                    List<String> selectIds =  new ArrayList<>();
                    for(TPHSelectPop.OptionItem optionItem: optionItems){
                        if (optionItem.id != null) {
                            selectIds.add(optionItem.id);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取信息的接口
     */
    public interface UpdateFeedsCallback{
    }

    public static class SpinnerData implements Serializable{
        public String key;
        public int type;
        public int style;
        public String name;
        public List<TPHSelectPop.OptionItem> datas;

        /**
         * A missing "type" or "style" reads as 0 through getIntValue, and missing strings read as
         * null. datas is always a non-null list, and it is empty when the key is absent or holds
         * no objects.
         */
        public static SpinnerData fromJson(JSONObject json) {
            SpinnerData data = new SpinnerData();
            data.key = json.getString("key");
            data.type = json.getIntValue("type");
            data.style = json.getIntValue("style");
            data.name = json.getString("name");

            JSONArray jsonArray = json.getJSONArray("datas");
            data.datas = new ArrayList<>();
            if (jsonArray != null) {
                for (Object item : jsonArray) {
                    if (item instanceof JSONObject) {
                        data.datas.add(TPHSelectPop.OptionItem.fromJson((JSONObject) item));
                    }
                }
            }
            //默认选第一个
            if (data.datas.size() > 0) {
                // With options [A, B, C], A starts selected; B and C keep whatever flag
                // OptionItem.fromJson gave them.
                data.datas.get(0).selected = true;
            }
            return data;
        }
    }

    public enum ThemeStyle{
        //Light Theme
        Light,
        //Dark Theme
        Dark
    };
}
