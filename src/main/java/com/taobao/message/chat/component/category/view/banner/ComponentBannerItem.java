/*
 * Supplies one kind of row to a componentized list: each row shows an image whose URL comes from
 * the item's data map, and a tap opens the item's action URL through Nav. The list first calls
 * getItemViewType, which takes one view type from the shared helper on the first call and reuses
 * it for every later item. onCreateViewHolder then inflates a row into a BannerViewHolder, and
 * onBindViewHolder fills it and sets its click handler.
 */
package com.taobao.message.chat.component.category.view.banner;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.category.view.ItemViewObject;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.kit.util.Env;

@ExportComponent(name = ComponentBannerItem.NAME, register = true, preload = true)
public class ComponentBannerItem extends AbsComponent<Object> implements IComponentizedListItem<ItemViewObject, Object> {
    public static final String NAME = "component.message.category.banner";
    /**
     * Stays -1 until the first getItemViewType call replaces it with the helper's value, so all
     * banner rows share one type.
     */
    private int mType = -1;

    @Override
    public int getItemViewType(ItemViewObject viewVo, @NonNull ItemViewTypeHelper helper) {
        if (mType < 0) {
            mType = helper.allocateItemType();
        }
        return mType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new BannerViewHolder(inflater.inflate(R.layout.taopai_trend_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final ItemViewObject itemViewObject, int i) {
        BannerViewHolder holder = (BannerViewHolder)viewHolder;
        // A missing imageUrl entry becomes an empty string rather than null.
        holder.mImageView.setImageUrl(ObjectUtil.toString(itemViewObject.data.get("view.imageUrl"), ""));
        holder.mImageView.setOnClickListener((v) -> {
            // Read when the tap happens, not at bind time; a null or empty action URL makes the
            // tap do nothing.
            String url = ObjectUtil.toString(itemViewObject.data.get("view.actionUrl"), null);
            if (!TextUtils.isEmpty(url)) {
                Nav.from(Env.getApplication()).toUri(url);
            }
        });
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    public View getUIView() {
        // Returns no standalone view, so the component renders only through list rows.
        return null;
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
