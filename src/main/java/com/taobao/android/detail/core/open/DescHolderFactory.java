/*
 * Creates a description-section view holder for the model's type tag, built on the given activity.
 * A null activity or model, or an unknown tag, yields null. The static entry point makes a new
 * factory for each call; this works because the factory keeps no state between calls.
 */
package com.taobao.android.detail.core.open;

import android.app.Activity;

import com.taobao.android.detail.core.detail.kit.view.holder.desc.BaseDescHolder;
import com.taobao.android.detail.core.utils.LogUtils;

import app.support.DescGalleryHolder;
import app.support.DescItemHolder;
import app.support.DescModel;
import app.support.ExpandableDescHolder;
import app.support.ImageLinkDescHolder;
import app.support.StoreViewHolder;
import app.support.ThreeFiguresViewHolder;
import app.support.TitleImageDescHolder;
import app.support.VideoDescHolder;
import app.support.VideoDescHolder2;
import app.support.VideoViewHolder;
import app.support.WeexComponentViewHolder;
import app.support.WeexDescViewHolder;

/**
 * The desc factory of the open API (IDescHolderFactory there is app.support's DescHolderFactory, the
 * same createHolder). ExpandableDescHolder builds its child holders through {@link #create}.
 */
public class DescHolderFactory implements app.support.DescHolderFactory {

    /**
     * Results match createHolder on a new instance, including null for an unknown tag.
     */
    public static BaseDescHolder<? extends DescModel> create(Activity activity, DescModel descModel) {
        return new DescHolderFactory().createHolder(activity, descModel);
    }

    @Override
    public BaseDescHolder<? extends DescModel> createHolder(Activity activity, DescModel descModel) {
        if (activity != null && descModel != null) {

            // Each tag maps to exactly one holder class, and the class names don't always follow
            // the tags. For example, "desc_gif" gives VideoDescHolder, "desc_item_info" gives
            // VideoDescHolder2, and "desc_charity" gives TitleImageDescHolder.
            String tag = descModel.getType();
            switch(tag) {
                case "desc_threefigures_container":
                    return new ThreeFiguresViewHolder(activity);
                case "desc_store":
                    return new StoreViewHolder(activity);
                case "desc_goods_matching":
                    return new DescGalleryHolder(activity);
                case "desc_gif":
                    return new VideoDescHolder(activity);
                case "custom_module":
                    return new ImageLinkDescHolder(activity);
                case "desc_size_chart_group":
                    // This holder builds its own child holders through create, so tags added here
                    // also become available to its children.
                    return new ExpandableDescHolder(activity);
                case "desc_item_info":
                    return new VideoDescHolder2(activity);
                case "desc_video":
                    return new VideoViewHolder(activity);
                case "desc_user_talk":
                    return new DescItemHolder(activity);
                case "weex":
                    return new WeexDescViewHolder(activity);
                case "desc_weex_component":
                    // This is the only branch that writes a debug log before creating its holder.
                    LogUtils.d("MyLog", "DescViewHolderFactory--创建");
                    return new WeexComponentViewHolder(activity);
                case "desc_charity":
                    return new TitleImageDescHolder(activity);
                default:
                    return null;
            }
        }
        return null;
    }


}
