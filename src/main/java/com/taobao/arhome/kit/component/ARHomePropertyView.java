/*
 * A property picker showing a title, a description, a divider and a horizontal row of icon items
 * built from a JSON array. bindData rebuilds the row and selects the first entry. Tapping an item
 * deselects the others, shows that entry's title and description, and reports its yaw, pitch and
 * index to the PropertySelectionListener. propertyList holds the bound array, so a child's
 * position in the row maps straight to its JSON entry.
 */
package com.taobao.arhome.kit.component;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.support.DisplayUtil;

public class ARHomePropertyView extends LinearLayout implements View.OnClickListener {
    private PropertySelectionListener clickListener;
    private TextView titleView;
    private TextView descView;
    private View divider;
    private LinearLayout propertyContainer;
    private JSONArray propertyList;

    public ARHomePropertyView(@NonNull Context context) {
        this(context, null);
    }

    public ARHomePropertyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARHomePropertyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setTextColor(Color.parseColor("#111111"));
        addView(titleView);


        descView = new TextView(getContext());
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        descView.setTextColor(Color.parseColor("#666666"));
        LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DisplayUtil.dp2px(getContext(), 6);
        addView(descView, descParams);


        divider = new View(getContext());
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(getContext(), 1));
        dividerParams.topMargin = DisplayUtil.dp2px(getContext(), 20);
        dividerParams.bottomMargin = DisplayUtil.dp2px(getContext(), 23);
        addView(divider, dividerParams);

        propertyContainer = new LinearLayout(getContext());
        addView(propertyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindData(JSONArray data) {
        // A null array only hides the divider and returns, leaving the items and texts from the
        // previous bind in place.
        if(data == null) {
            divider.setVisibility(INVISIBLE);
            return;
        }
        divider.setVisibility(VISIBLE);
        // Old items are removed before new ones are added, so child positions match array indexes,
        // which onClick and applyDataToUI rely on.
        propertyContainer.removeAllViews();

        propertyList = data;
        for(int i = 0, size = data.size(); i < size; i++) {
            JSONObject item = data.getJSONObject(i);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each item after the first gets a 27dp left gap; the first sits flush with the start
            // of the row.
            if(i > 0) {
                params.leftMargin = DisplayUtil.dp2px(getContext(), 27);
            }
            View v = addPropertyItemView(item);
            propertyContainer.addView(v, params);
        }

        // An empty array leaves the row empty and the title and description unchanged.
        if(data.size() > 0) {
            applyDataToUI(0);
        }
    }

    public void setClickListener(PropertySelectionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Marks the item at index as selected and shows its title and desc. It does not clear the
     * other items; onClick does that before calling it.
     */
    private void applyDataToUI(int index) {
        JSONObject data = propertyList.getJSONObject(index);
        ARHomePropertyItemView itemView = (ARHomePropertyItemView)propertyContainer.getChildAt(index);
        itemView.setSelected(true);

        titleView.setText(data.getString("title"));
        descView.setText(data.getString("desc"));
    }

    /**
     * Each item starts unselected and uses this view as its click listener, which routes every tap
     * into onClick.
     */
    private View addPropertyItemView(JSONObject data) {
        ARHomePropertyItemView itemView = new ARHomePropertyItemView(getContext());
        itemView.bindData(data);
        itemView.setSelected(false);
        itemView.setOnClickListener(this);
        return itemView;
    }

    @Override
    public void onClick(View v) {
        int index = propertyContainer.indexOfChild(v);
        // -1 means the clicked view is not a child of the row, and such clicks are ignored.
        if(index == -1) {
            return;
        }


        for(int i = 0; i < propertyContainer.getChildCount(); i++) {
            ARHomePropertyItemView itemView = (ARHomePropertyItemView)propertyContainer.getChildAt(i);
            if(i != index) {
                itemView.setSelected(false);
            }
        }

        applyDataToUI(index);
        if(clickListener != null) {
            JSONObject data = propertyList.getJSONObject(index);
            // needRotate receives yaw as angleX and pitch as angleY, and it is called before
            // onPropertyClick.
            clickListener.needRotate(data.getDoubleValue("yaw"), data.getDoubleValue("pitch"));
            clickListener.onPropertyClick(index);
        }

    }

    public interface PropertySelectionListener {
        void onPropertyClick(int index);
        void needRotate(double angleX, double angleY);
    }
}
