/*
 * Draws the more-options bar as a horizontal row with one clickable cell per option item,
 * separated by thin dividers, and turns cell clicks into bubble events. render rebuilds the whole
 * row from the state each time, styling icons and labels by the state's optionsEnable flag and
 * storing each cell's item name and enabled flag as view tags. onClick reads those tags back and
 * dispatches an item-click event only from cells drawn as enabled; the component then fills in the
 * selected messages.
 */
package com.taobao.message.chat.component.pluginpanel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.kit.util.ResourceUtil;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * Purpose : more options
 */
public class MPMessageMoreOptionsView extends BaseReactView<MPMessageMoreOptionsState> implements View.OnClickListener {
    /**
     * Both are set in createView, which must run before render uses them to build child views.
     */
    private Context context;
    private LinearLayout container;

    @Override
    protected View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup container) {
        this.context = runtimeContext.getContext();
        this.container = new LinearLayout(runtimeContext.getContext());
        this.container.setOrientation(LinearLayout.HORIZONTAL);
        this.container.setBackgroundColor(this.context.getResources().getColor(R.color.mp_a1));
        return this.container;
    }

    @Override
    protected void render(View parent, @NonNull MPMessageMoreOptionsState state) {
        // Clearing first makes each render a full rebuild; an empty or null list leaves the bar
        // blank.
        this.container.removeAllViews();
        if(state.itemList == null || state.itemList.size() <= 0){
            return;
        }
        // With weightSum equal to the item count and each cell at weight 1 and width 0, cells
        // split the width left after the 1px dividers equally; 3 items give two dividers and a
        // third of the remaining width per cell.
        this.container.setWeightSum(state.itemList.size());
        for(int i = 0; i < state.itemList.size(); i++){
            MPMessageMoreOptionsItem item = state.itemList.get(i);

            LinearLayout itemContainer = new LinearLayout(context);
            itemContainer.setOrientation(LinearLayout.HORIZONTAL);
            itemContainer.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            itemParam.weight = 1;

            // One size drives both icon kinds: the font glyph's pixel text size and the image's
            // square side.
            int iconSize = context.getResources().getDimensionPixelSize(R.dimen.mp_b3);
            // -1: no icon, 0: icon font, 1: drawable resource name, otherwise: image url
            if(item.itemIconType != -1){
                if(item.itemIconType == 0){
                    // The icon-font glyph is the same in both states; only its colour shows
                    // whether options are enabled.
                    TIconFontTextView iconView = new TIconFontTextView(context);
                    iconView.setText(item.itemIcon);
                    iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
                    if(state.optionsEnable){
                        iconView.setTextColor(context.getResources().getColor(R.color.mp_B7));
                    }else{
                        iconView.setTextColor(context.getResources().getColor(R.color.mp_a5));
                    }
                    LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    iconParam.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.mp_b2);
                    itemContainer.addView(iconView, iconParam);
                }else{
                    TUrlImageView iconImageView = new TUrlImageView(context);
                    iconImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                    LinearLayout.LayoutParams iconImageParam = new LinearLayout.LayoutParams(iconSize, iconSize);
                    iconImageParam.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.mp_b2);

                    // Image icons switch source by state: disableItemIcon is used when options are
                    // disabled, read as a drawable resource name for type 1 or as an image URL for
                    // any other type.
                    if(item.itemIconType == 1){
                        Drawable drawable = ResourceUtil.getDrawableResourceByName(state.optionsEnable ? item.itemIcon : item.disableItemIcon);
                        iconImageView.setImageDrawable(drawable);
                    }else{
                        String url = state.optionsEnable ? item.itemIcon : item.disableItemIcon;
                        iconImageView.setImageUrl(url);
                    }
                    iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    itemContainer.addView(iconImageView, iconImageParam);
                }
            }

            TextView itemName = new TextView(context);
            itemName.setText(item.itemName);
            itemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.mp_b4));
            if(state.optionsEnable){
                itemName.setTextColor(context.getResources().getColor(R.color.mp_A1));
            }else{
                itemName.setTextColor(context.getResources().getColor(R.color.mp_a4));
            }
            itemContainer.addView(itemName);

            this.container.addView(itemContainer, itemParam);

            // A divider follows every cell except the last, so n items get n - 1 dividers, each
            // 1px wide and inset 8dp top and bottom.
            if(i < state.itemList.size() - 1){
                View divider = new View(context);
                LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                dividerParam.topMargin = DensityUtil.dip2px(context, 8f);
                dividerParam.bottomMargin = dividerParam.topMargin;
                divider.setBackgroundColor(this.context.getResources().getColor(R.color.mp_A10));
                this.container.addView(divider, dividerParam);
            }

            // The plain tag carries the item name that onClick turns into the event; the keyed tag
            // records whether this render drew the cell as enabled.
            itemContainer.setTag(item.itemName);
            itemContainer.setOnClickListener(this);
            itemContainer.setTag(R.id.mp_key_item_enable, state.optionsEnable);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.mp_key_item_enable);
        // Disabled cells still receive clicks but dispatch nothing; a missing or non-Boolean tag
        // counts as disabled.
        if((tag instanceof Boolean) && ((Boolean)tag)){
            BubbleEvent<String> event = new BubbleEvent<>((String) v.getTag());
            // This sourceId is what MPMessageMoreOptionsComponent.dispatch matches to attach the
            // selected messages.
            event.sourceId = MPMessageMoreOptionsComponent.EVENT_MESSAGE_MORE_OPTION_ITEM_CLICK;
            dispatch(event);
        }
    }
}
