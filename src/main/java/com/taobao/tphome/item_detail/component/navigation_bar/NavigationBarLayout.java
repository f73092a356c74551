/*
 * Builds a row of equal-width navigation tabs from a JSON array and highlights the tab whose id
 * matches a selected id. setData clears the row and rebuilds it, calling createItem once per
 * entry. createItem makes an ItemViewHolder for the entry and stores the entry's id as a view tag.
 * setSelectedNavigatorId then walks those holders and restyles each one as selected or normal,
 * using the colour fields set in init. The cached selection mNavigatorId is reset on every
 * rebuild, so the next selection call restyles the new tabs.
 */
package com.taobao.tphome.item_detail.component.navigation_bar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class NavigationBarLayout extends LinearLayout {
    public static transient volatile IpChange $ipChange;

    /**
     * Title colours for unselected and selected tabs, set once in init and read by
     * ItemViewHolder.setSelected.
     */
    private int normalTextColor;
    private int selectedTextColor;

    /**
     * Last id applied by setSelectedNavigatorId. It is set back to null by each setData so that
     * repeating the same id still styles the newly built tabs.
     */
    private String mNavigatorId;
    /**
     * One holder per tab in data order, kept in step with the child views by setData and
     * createItem.
     */
    private List<ItemViewHolder> mViewHolderList = new ArrayList<>();

    public NavigationBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NavigationBarLayout(Context context) {
        this(context, null);
        init();
    }

    public NavigationBarLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    private void init() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // Starts hidden; DetailToolbar makes it visible after passing data in.
        setVisibility(GONE);
        normalTextColor = Color.parseColor("#B5B5B5");
        selectedTextColor = Color.parseColor("#111111");
    }

    public void setData(JSONArray navigatorData, View.OnClickListener onClickListener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setData.(Lcom/alibaba/fastjson/JSONArray;Landroid/view/View$OnClickListener;)V",
                    new Object[]{this, navigatorData, onClickListener});
            return;
        }
        // Null or empty data returns early and leaves any tabs already built in place.
        if (navigatorData == null || navigatorData.size() == 0) {
            return;
        }
        removeAllViews();
        mViewHolderList.clear();
        mNavigatorId = null;
        // The weight sum equals the entry count and each tab gets weight 1, so with 4 entries each
        // tab takes a quarter of the width.
        setWeightSum(navigatorData.size());
        for (int i = 0; i < navigatorData.size(); i++) {
            createItem(navigatorData.getJSONObject(i), onClickListener);
        }
    }

    private void createItem(JSONObject data, View.OnClickListener onClickListener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("createItem.(Lcom/alibaba/fastjson/JSONObject;Landroid/view/View$OnClickListener;)V",
                    new Object[]{this, data, onClickListener});
            return;
        }
        // Inflated without a parent; addView applies the layout params built below.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_nav_item, null);
        TextView titleView = (TextView) itemView.findViewById(R.id.nav_text_view);
        titleView.setText(data.getString("name"));
        // setSelectedNavigatorId matches against this id tag, and the tag also stays on the view
        // handed to the shared click listener.
        itemView.setTag(R.id.item_detail_nav_id_tag, data.getString("id"));
        // Zero width with weight 1 makes LinearLayout split the row by weight instead of by
        // measured width.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER;
        ItemViewHolder itemViewHolder = new ItemViewHolder(itemView,titleView);
        mViewHolderList.add(itemViewHolder);
        itemView.setOnClickListener(onClickListener);
        addView(itemView, layoutParams);
    }

    @Override
    public void setAlpha(float alpha) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setAlpha.(F)V", new Object[]{this, new Float(alpha)});
            return;
        }
        super.setAlpha(alpha);
    }

    public void setSelectedNavigatorId(String navigatorId) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setSelectedNavigatorId.(Ljava/lang/String;)V", new Object[]{this, navigatorId});
            return;
        }
        // Empty ids are ignored, and a case-insensitive repeat of the current id returns early, so
        // tabs are only restyled when the selection changes.
        if (TextUtils.isEmpty(navigatorId)) {
            return;
        }
        if (navigatorId.equalsIgnoreCase(mNavigatorId)) {
            return;
        }
        mNavigatorId = navigatorId;
        // Every tab is restyled: the one whose tag matches (ignoring case) becomes selected and
        // all others revert. For example, selecting "b" among tabs A, B and C selects B and resets
        // A and C.
        for (ItemViewHolder itemViewHolder : mViewHolderList) {
            String itemId = itemViewHolder.itemView.getTag(R.id.item_detail_nav_id_tag).toString();
            itemViewHolder.setSelected(navigatorId.equalsIgnoreCase(itemId));
        }
    }

    // Lets a runtime patch call the superclass implementation of an overridden method.
    public static Object ipc$super(NavigationBarLayout layout, String methodSignature, Object... args) throws InstantReloadException {
        // Only one signature hash is accepted; a match passes args[0] as a float to the superclass
        // setAlpha, and any other signature throws InstantReloadException.
        if (methodSignature.hashCode() != -784010371) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()),
                    "com/taobao/tphome/item_detail/component/navigation_bar/NavigationBarLayout"));
        }
        layout.super$setAlpha(((Number) args[0]).floatValue());
        return null;
    }

    /**
     * Non-static so that setSelected can read the enclosing layout's colour fields.
     */
    public class ItemViewHolder {
        public static transient volatile IpChange $ipChange;

        public View itemView;

        public TextView titleView;

        public ItemViewHolder(View itemView, TextView textView) {
            this.itemView = itemView;
            this.titleView = textView;
        }

        public void setSelected(boolean selected) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("a.(Z)V", new Object[]{this, new Boolean(selected)});
                return;
            }
            // Selected titles use bold 13dip text in selectedTextColor; the others use the default
            // typeface at 12dip in normalTextColor.
            if (selected) {
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                titleView.setTextColor(selectedTextColor);
            } else {
                titleView.setTypeface(Typeface.DEFAULT);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                titleView.setTextColor(normalTextColor);
            }
        }
    }

    /**
     * Reached through ipc$super so a patch can call LinearLayout.setAlpha directly, bypassing this
     * class's override.
     */
    private void super$setAlpha(float alpha) {
        super.setAlpha(alpha);
    }
}
