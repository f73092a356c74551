/*
 * Shows a vertical list of house states from a JSON array, one 56dp row per entry, and marks the
 * row whose "type" equals HouseStateManager.getCurrentType() with a visible selector and dark
 * text. bindData either rebuilds every row, or rewrites the existing rows in place when the row
 * count already matches. When rebuilding, each row comes from AsyncViewHelper's prepared views, or
 * is inflated when none is ready. Each row keeps its JSON entry as a tag, and once a listener is
 * set, onClick reads that tag and passes the chosen type to HouseStateManager.setCurrentType. When
 * $ipChange is set, each method hands its call to it and skips its own body.
 */
package com.taobao.tphome.frontpage.component;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DensityUtil;
import com.taobao.tphome.R;
import com.youku.asyncview.AsyncViewHelper;

import tb.HouseStateManager;

public class HouseStateSelectView extends LinearLayout implements View.OnClickListener {

    /**
     * Checked at the top of each method; when it is non-null, the call is forwarded through
     * ipc$dispatch with a method signature string and the arguments.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Handles no method names, so every call ends in InstantReloadException.
     */
    public static Object ipc$super(HouseStateSelectView hlview, String fname, Object... args) throws InstantReloadException {
        switch (fname.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", fname, Integer.valueOf(fname.hashCode()), "com/taobao/tphome/frontpage/component/HouseStateSelectView"));
        }
    }

    /**
     * Holds the row views; bindData compares its child count with the array size to choose between
     * rebuilding and reusing rows.
     */
    private LinearLayout selectLayout;


    public HouseStateSelectView(Context context) {
        super(context);
        init();
    }

    public HouseStateSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HouseStateSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor. It inflates the layout into this view and makes root_view and
     * space_area clickable; those two carry no tag, so onClick does nothing for them.
     */
    private void init(){
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        inflate(getContext(), R.layout.house_state_select_layer,this);
        selectLayout = (LinearLayout) findViewById(R.id.select_layout);
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.space_area).setOnClickListener(this);
    }

    public void bindData(JSONArray houseStates) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("bindData.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, houseStates});
            return;
        }
        // Null or empty input leaves the current rows as they are rather than clearing them.
        if (houseStates == null || houseStates.isEmpty()) {
            return;
        }
        // Example: three entries with three rows reuses rows 0 to 2 in order; four entries with
        // three rows removes all rows and builds four new ones.
        if (houseStates.size() != selectLayout.getChildCount()) {
            selectLayout.removeAllViews();
            for (int i = 0; i < houseStates.size(); i++) {
                JSONObject houseState = houseStates.getJSONObject(i);
                int id = R.layout.house_state_select_layer_item;
                long start_time = System.currentTimeMillis();
                View item = (ViewGroup) AsyncViewHelper.getInstance(getContext()).getView(id);
                Log.e("AsyncViewHelper", "HouseStateSelectView bindData getView cost time:" + (System.currentTimeMillis() - start_time));
                if (item == null) {
                    Log.e("AsyncViewHelper", "HouseStateSelectView bindData rootView == null");

                    // Inflating with a null parent returns the layout's own root, which is then
                    // added below with explicit 56dp-high params.
                    item = inflate(getContext(), id, null);
                } else {
                    Log.e("AsyncViewHelper", "HouseStateSelectView bindData AsyncViewHelper Success!!!!!!!");
                }

                TextView textView = (TextView) item.findViewById(R.id.textview);
                textView.setText(houseState.getString("name"));
                View selector = item.findViewById(R.id.selector);
                // The current type is the receiver of equals, so an entry without "type" simply
                // compares unequal and is drawn unselected.
                if (HouseStateManager.getCurrentType().equals(houseState.getString("type"))) {
                    selector.setVisibility(VISIBLE);
                    textView.setTextColor(Color.parseColor("#111111"));
                } else {
                    // INVISIBLE rather than GONE keeps the selector's space, so the row text does
                    // not shift when the selection moves.
                    selector.setVisibility(INVISIBLE);
                    textView.setTextColor(Color.parseColor("#9E9E9E"));
                }
                item.setOnClickListener(this);
                // The whole JSON entry is stored under tag_house_state so that onClick can read
                // its type.
                item.setTag(R.id.tag_house_state, houseState);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(56.0f));
                selectLayout.addView(item, params);
            }
        } else {
            // Reuse path: child i is taken to match entry i. Only the text, highlight, listener
            // and tag are refreshed; the layout params stay as they were set when the row was
            // built.
            for (int i = 0; i < houseStates.size(); i++) {
                JSONObject houseState = houseStates.getJSONObject(i);
                View item = selectLayout.getChildAt(i);
                TextView textView = (TextView) item.findViewById(R.id.textview);
                textView.setText(houseState.getString("name"));
                View selector = item.findViewById(R.id.selector);
                if (HouseStateManager.getCurrentType().equals(houseState.getString("type"))) {
                    selector.setVisibility(VISIBLE);
                    textView.setTextColor(Color.parseColor("#111111"));
                } else {
                    selector.setVisibility(INVISIBLE);
                    textView.setTextColor(Color.parseColor("#9E9E9E"));
                }
                item.setOnClickListener(this);
                item.setTag(R.id.tag_house_state, houseState);
            }
        }
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        // With no listener set, clicks do nothing, including the selection change below.
        if (houseSelectListener == null) {
            return;
        }
        // Only row views carry this tag, so clicks on root_view or space_area stop here.
        if (v.getTag(R.id.tag_house_state) != null) {
            JSONObject tag = (JSONObject) v.getTag(R.id.tag_house_state);
            // Rows are not recoloured here; the highlight follows the new type only on the next
            // bindData.
            HouseStateManager.setCurrentType(tag.getString("type"));
            tag.getString("type");
            tag.getString("name");
        }
    }

    public interface HouseSelectListener {

    }

    /**
     * Read only by the null check in onClick.
     */
    private HouseSelectListener houseSelectListener;

    public void setHouseSelectListener(HouseSelectListener houseSelectListener) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setHouseSelectListener.(Lcom/taobao/tphome/frontpage/component/HouseStateSelectView$a;)V", new Object[]{this, houseSelectListener});
            return;
        }
        this.houseSelectListener = houseSelectListener;
    }
}
