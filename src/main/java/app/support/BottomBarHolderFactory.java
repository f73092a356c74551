/*
 * Marker type binding the holder factory contract to bottom-bar models.
 */
package app.support;

import com.taobao.android.detail.core.detail.kit.view.holder.DetailViewHolder;

public interface BottomBarHolderFactory extends HolderFactory<BottomBarModel, DetailViewHolder<? extends BottomBarModel>> {
}
