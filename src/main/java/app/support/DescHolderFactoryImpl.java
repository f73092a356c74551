/*
 * Maps a desc model's type string to a new desc view holder built on the given activity. It covers
 * seventeen fixed type keys and returns null for any other key. When HolderFactoryManager consults
 * this factory, that null lets the next registered desc factory try the model, so an unknown type
 * does not fail here.
 */
package app.support;

import android.app.Activity;

import com.taobao.android.detail.core.detail.kit.view.holder.desc.CouponViewHolder;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.DescViewHolder;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.DivisionTitleViewHolder;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.DivisionViewHolder;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.HotAreaViewHolder;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.ItemInfoViewHolder;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.PackingListViewHolder;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.PicJumperViewHolder;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.PicWithTitleViewHolder;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.ProductInfoViewHolder;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.QualityViewHolder;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.ScrollableContainerViewHolder;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.ServiceViewHolder;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.SimpleItemInfoViewHolder;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.SimpleTextViewHolder;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.SingleImageViewHolder;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.SkuBarViewHolder;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.SplitableContainerViewHolder;

public class DescHolderFactoryImpl implements DescHolderFactory {

    @Override
    public DescViewHolder<? extends DescModel> createHolder(Activity activity, DescModel model) {
        // The model and its type must be non-null, since a switch on a null String throws
        // NullPointerException. Keys match exactly and case-sensitively, so a key such as
        // "Desc_Coupon" falls through to the default branch.
        switch (model.getType()) {
            // Every matching key builds a fresh holder on each call. Nothing is cached or reused
            // between calls, so callers own the returned instance.
            case "desc_division":
                return new DivisionViewHolder(activity);
            case "desc_division_title":
                return new DivisionTitleViewHolder(activity);
            case "desc_simple_text":
                return new SimpleTextViewHolder(activity);
            case "desc_hot_area":
                return new HotAreaViewHolder(activity);
            case "desc_pic_with_title":
                return new PicWithTitleViewHolder(activity);
            case "desc_simple_item_info":
                return new SimpleItemInfoViewHolder(activity);
            case "desc_item_info":
                return new ItemInfoViewHolder(activity);
            case "desc_packing_list":
                return new PackingListViewHolder(activity);
            case "desc_single_image":
                return new SingleImageViewHolder(activity);
            case "desc_pic_jumper":
                return new PicJumperViewHolder(activity);
            case "desc_quality":
                return new QualityViewHolder(activity);
            case "desc_scrollable_container":
                return new ScrollableContainerViewHolder(activity);
            case "desc_service":
                return new ServiceViewHolder(activity);
            case "desc_sku_bar":
                return new SkuBarViewHolder(activity);
            case "desc_splitable_container":
                return new SplitableContainerViewHolder(activity);
            case "desc_coupon":
                return new CouponViewHolder(activity);
            case "desc_product_info":
                return new ProductInfoViewHolder(activity);
            // Null here means "not handled by this factory", not an error. findHolder reads it as
            // a signal to ask the next factory in the list.
            default:
                return null;
        }
    }
}
