/*
 * Specializes ViewFactory4 to build a DetailViewHolder from a BaseMainViewModel.
 */
package app.support;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;

public interface BottomBarViewFactory extends ViewFactory4<BaseMainViewModel, DetailViewHolder<? extends BaseMainViewModel>> {
}
